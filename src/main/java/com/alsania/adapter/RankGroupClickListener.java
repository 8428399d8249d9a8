/*
 * Gives group row avatars the same tap handling as child rows: type 2 items open CardActivity with
 * the item id for a logged-in user and otherwise show the login dialog, and type 1 items pass an
 * AudioShowActivity intent with room id and media URL to RoomEnterHelper.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.RankItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.Utils;

class RankGroupClickListener implements View.OnClickListener {
	final RankListAdapter4 adapter;
	final RankItem item;
	
	
    RankGroupClickListener(RankListAdapter4 rankListAdapter4,RankItem item) {
        adapter = rankListAdapter4;
        this.item=item;
    }

    public void onClick(View view) {
    	if (item.getType()==2) {
    		 if(Utils.needLogin()){
    			 // Casts the adapter's context to Activity, so the adapter must be built with an
    			 // Activity context.
    			 Utils.showLoginDialog((Activity)adapter.context, adapter.helper);
    		 }else{
    			 Intent intent=new Intent();
        		 intent.setClass(adapter.context, CardActivity.class);
        		 Bundle bundle=new Bundle();
        		 // Only the item id travels to CardActivity, under the bundle key "id".
        		 bundle.putInt("id", item.getId());
        		 intent.putExtras(bundle);
        		 adapter.context.startActivity(intent);
    		 }
    		 
		}else if(item.getType()==1){
			Intent intent = new Intent(adapter.context, AudioShowActivity.class);
            intent.putExtra("roomid", item.getRoomId());
            intent.putExtra("media_url", item.getMediaUrl());
            RoomEnterHelper helper = new RoomEnterHelper();
            helper.enterRoomFromIntent(adapter.context,intent);
		}
    }
}
