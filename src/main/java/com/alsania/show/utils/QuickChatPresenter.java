/*
 * Connects the quick chat bar and its "more" panel to a ChatTemplateLoader, and acts as the
 * listener for both views and for the loader. When the loader reports templates, it sends the top
 * shortcuts to the bar and the private templates to the panel. Events from either view are passed
 * on to the outer listener, and sent quick chats are also tracked. release must be called to free
 * the loader.
 */
package com.alsania.show.utils;

import com.alsania.show.listener.ChatTemplateLoader;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.show.view.QuickChatMoreView;
import com.alsania.show.view.QuickChatView;
import com.alsania.tracker.chat.QuickChatTracker;
import com.alsania.utils.Utils;

public class QuickChatPresenter implements ShowActionListener {


    private ChatTemplateLoader dataSource;
    private QuickChatView quickChatView;
    private QuickChatMoreView quickChatMoreView;
    private boolean loadOnCreate;// 为 false 时在创建时加载模板
    private ShowActionListener listener;


    public QuickChatPresenter(QuickChatView quickChatView, QuickChatMoreView quickChatMoreView, int toUid,
                              boolean loadOnCreate, ShowActionListener listener) {
        this.quickChatView = quickChatView;
        this.quickChatMoreView = quickChatMoreView;
        this.loadOnCreate = loadOnCreate;
        dataSource = new ChatTemplateLoader(quickChatView.getContext(), toUid, this);
        this.listener = listener;

        setup();
    }

    private void setup() {
        quickChatView.setListener(this);
        quickChatMoreView.setListener(this);

        // Templates are only requested at construction when both loadOnCreate and
        // Utils.isSpvEnabled() are false; nothing else here starts a load.
        if (!loadOnCreate && !Utils.isSpvEnabled()) {
            dataSource.loadTemplates();
        }
    }



    @Override
    public void onTemplatesLoaded() {
        // The flag is true only when at least one private template exists, so the bar knows
        // whether the "more" panel has content.
        quickChatView.onDataObtained(dataSource.topShortcuts, dataSource.privateTemplates.size() > 0);
        quickChatMoreView.onDataObtained(dataSource.privateTemplates);
    }

    @Override
    public void onEventTriggered() {
        if(listener!=null){
            listener.onEventTriggered();
        }
    }

    @Override
    public void onStringEvent(String content, String filter) {
        if(listener!=null){
            listener.onStringEvent(content,filter);
            // Tracking happens only after forwarding, and only when there is an outer listener;
            // with a null listener the event is dropped untracked.
            QuickChatTracker.trackSendQuickChat(content,filter);
        }
    }

    /**
     * Frees the loader's resources.
     */
    public void release() {
        dataSource.release();
    }
}
