/*
 * Opens the screen for a tapped banner poster, reading the Activity2 stored under poster_tag by
 * FamilyFragment.buildBanner. The poster's type picks the target: 10 goes to one of three activity
 * screens by status, 30 to an HTML page, 20 to a user card, and 60 to an intent built from a link.
 * Other types, and type-10 statuses other than 1 to 3, do nothing. It takes any BaseFragment.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Activity2;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NextActiActivity;
import com.alsania.ui.ProceedActiActivity;
import com.alsania.ui.R;
import com.alsania.ui.StopedActiActivity;
import com.alsania.utils.IntentBuilder;

class PosterClickListener implements View.OnClickListener {
    final BaseFragment fragment;
    /**
     * One Intent is reused for every click, so extras from an earlier click, such as title, stay
     * on it unless the current branch overwrites them.
     */
    Intent sharedIntent;

    PosterClickListener(BaseFragment fragment) {
        this.fragment = fragment;
        sharedIntent = new Intent();
    }

    @Override
    public void onClick(View view) {
        Activity2 info = (Activity2) view.getTag(R.id.poster_tag);
        switch (info.getType()) {
            case 10:
                // Statuses 1, 2 and 3 map to NextActiActivity, ProceedActiActivity and
                // StopedActiActivity, each given the activity id; only status 2 also passes the
                // title.
                switch (info.getStatus()) {
                    case 1:
                        sharedIntent.setClass(fragment.getActivity(), NextActiActivity.class);
                        sharedIntent.putExtra("aid", info.getActId());
                        fragment.startActivity(sharedIntent);
                        return;
                    case 2:
                        sharedIntent.setClass(fragment.getActivity(), ProceedActiActivity.class);
                        sharedIntent.putExtra("aid", info.getActId());
                        sharedIntent.putExtra("title", info.getRefTitle());
                        fragment.startActivity(sharedIntent);
                        return;
                    case 3:
                        sharedIntent.setClass(fragment.getActivity(), StopedActiActivity.class);
                        sharedIntent.putExtra("aid", info.getActId());
                        fragment.startActivity(sharedIntent);
                        return;
                    default:
                        return;
                }
            case 30:
                sharedIntent.setClass(fragment.getActivity().getApplicationContext(),
                        HtmlDisplayActivity.class);
                sharedIntent.putExtra("title", info.getRefTitle());
                sharedIntent.putExtra("url", info.getRefHtml());
                fragment.startActivity(sharedIntent);
                break;

            case 20:
                sharedIntent.setClass(fragment.getActivity().getApplicationContext(), CardActivity.class);
                // A type-20 poster opens the card of its uid, with frometype 2.
                sharedIntent.putExtra("id", info.getUid());
                sharedIntent.putExtra("frometype", 2);
                fragment.startActivity(sharedIntent);
                break;
            // Type 60 builds its own Intent from the poster's link. If building throws, the error
            // is printed and nothing opens.
            case 60: {
                Intent intent = null;
                String url = info.getRefHtml();
                try {
                    intent = IntentBuilder.buildIntent(url, fragment.getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (intent != null) {
                    fragment.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }
}
