/*
 * Click handler for the game hall; it switches on view id to open the screen for each navigation
 * zone. Most zones start an activity directly. The hot and store zones open
 * FragmentContainerActivity and name the fragment to show in the className extra. The game zone
 * checks login and the gameOpen flag before calling GameFragment.launchGame.
 */
package com.alsania.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsania.R;
import com.alsania.show.fragment.CategoryRoomFragment;
import com.alsania.ui.FamilyActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.GloryActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.SearchUserActivity;
import com.alsania.utils.IntentBuilder;
import com.alsania.utils.Utils;

class NavClickListener implements View.OnClickListener {
    final GameFragment owner;

    NavClickListener(GameFragment gameFragment) {
        owner = gameFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.recommend_banner:
                // The banner's tag holds a link string. An empty or null tag does nothing. A link
                // that IntentBuilder cannot turn into an intent has its exception printed, and no
                // activity is started.
                String uri = (String) view.getTag();
                if (!TextUtils.isEmpty(uri)) {
                    intent = null;
                    try {
                        intent = IntentBuilder.buildIntent(uri, owner.context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        owner.startActivity(intent);
                    }
                }
                break;
            case R.id.navigation_hot:
                intent = new Intent();
                intent.setClass(owner.context, FragmentContainerActivity.class);
                // className carries the name of the fragment class that the container activity
                // should show: the hot rooms, which the hall lists under tag 1.
                intent.putExtra("className", CategoryRoomFragment.class.getName());
                owner.startActivity(intent);
                break;
            case R.id.navigation_game:
                // A user who is not logged in gets the login dialog with the fragment's
                // ssoHandler. A logged-in user launches the game when gameOpen is 1; any other
                // value shows a toast.
                if (com.alsania.utils.Utils.needLogin()) {
                    com.alsania.utils.Utils.showLoginDialog((Activity) owner.context, owner.ssoHandler);
                } else {
                    if (owner.gameOpen == 1) {
                        owner.launchGame();
                    } else {
                        com.alsania.utils.Utils.showToast(owner.context, "游戏近期推出，敬请期待！");
                    }
                }
                break;
            case R.id.navigation_task:
                intent = new Intent();
                intent.setClass(owner.context, GloryActivity.class);
                owner.startActivity(intent);
                break;
            case R.id.navigation_myclan:
                // These two zones build their intents from the main activity rather than from the
                // application context the other zones use.
                owner.startActivity(new Intent(owner.getMainActivity(),
                        FamilyActivity.class));
                break;
            case R.id.navigation_personal:
                owner.startActivity(new Intent(owner.getMainActivity(),
                        SearchUserActivity.class));
                break;
            case R.id.navigation_store:
                intent = new Intent();
                intent.setClass(owner.context, FragmentContainerActivity.class);
                intent.putExtra("className", PropsTabFragment.class.getName());
                owner.startActivity(intent);
                break;
            case R.id.navigation_more:
                owner.startActivity(new Intent(owner.context,
                        ProductsActivity.class));
                break;
            default:
                break;
        }

    }
}
