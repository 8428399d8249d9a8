/*
 * Manages a list footer inflated from the loadingmore layout and switches its progress bar,
 * message text and two sub-layouts between fixed display states. The view must be created through
 * createView or getView before setState is called, because setState uses the fields that inflation
 * fills.
 */
package com.alsania.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsania.ui.R;

public class LoadingViewHelper {
   private Activity activity;
   private TextView messageView;
   private ProgressBar progressBar;
   private View rootView;
   private LinearLayout listLayout;
   private LinearLayout endLayout;

   public LoadingViewHelper(Activity activity) {
      this.activity = activity;
   }

   /**
    * Each call inflates a fresh view and repoints every field at it, so a footer returned earlier
    * stops being updated. Everything except the list layout starts hidden.
    */
   public View createView() {
      this.rootView = this.activity.getLayoutInflater().inflate(R.layout.loadingmore, null);
      this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.pb_loading_more);
      this.messageView = (TextView)this.rootView.findViewById(R.id.loading_view_helper_message_view);
      this.listLayout = (LinearLayout)this.rootView.findViewById(R.id.list_layout);
      this.endLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_search_no_more);
      this.progressBar.setVisibility(View.GONE);
      this.messageView.setVisibility(View.GONE);
      this.endLayout.setVisibility(View.GONE);
      return this.rootView;
   }

   /**
    * State 0 shows only the list layout; 1 adds the progress bar and a loading message; 2 and 3
    * show a message without progress; 4 hides the list layout and shows the end layout. Any other
    * value changes nothing.
    */
   public void setState(int state) {
      switch(state) {
      case 0:
         this.progressBar.setVisibility(View.GONE);
         this.messageView.setVisibility(View.GONE);
         this.listLayout.setVisibility(View.VISIBLE);
         this.endLayout.setVisibility(View.GONE);
         return;
      case 1:
         this.progressBar.setVisibility(View.VISIBLE);
         this.messageView.setVisibility(View.VISIBLE);
         this.listLayout.setVisibility(View.VISIBLE);
         this.endLayout.setVisibility(View.GONE);
         this.messageView.setText(R.string.loading_view_helper_message_view);
         return;
      case 2:
         this.progressBar.setVisibility(View.GONE);
         this.messageView.setVisibility(View.VISIBLE);
         this.listLayout.setVisibility(View.VISIBLE);
         this.endLayout.setVisibility(View.GONE);
         this.messageView.setText(R.string.message_view);
         return;
      case 3:
         this.progressBar.setVisibility(View.GONE);
         this.messageView.setVisibility(View.VISIBLE);
         this.listLayout.setVisibility(View.VISIBLE);
         this.endLayout.setVisibility(View.GONE);
         this.messageView.setText("更多主播正在补妆中....");
         return;
      // State 4 leaves the progress bar and message visibility as the previous state set them.
      case 4:
         this.listLayout.setVisibility(View.GONE);
         this.endLayout.setVisibility(View.VISIBLE);
         return;
      default:
         return;
      }
   }

   public void setStatus(int state) {
      this.setState(state);
   }

   /** The footer view, inflated on the first call. */
   public View getView() {
      return this.rootView != null ? this.rootView : createView();
   }
}
