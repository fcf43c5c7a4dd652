/*
 * Custom RelativeLayout that hosts the chat menu list and hands itself to an injected
 * MenuChatPresenter. Injection happens in the constructor. The presenter receives the view once
 * the child list has been looked up and releases it when the view leaves the window.
 */
package com.ixvono.gesicamobile.ui.chat.menuchat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;

import javax.inject.Inject;

public class MenuChatView extends RelativeLayout implements ActivityProvider {

    public MenuChatView(Context context, AttributeSet attrs){
        super(context, attrs);
        // The presenter must be injected here so that it is set before onFinishInflate uses it.
        // This relies on the view's context being a MainActivity.
        getActivity().getComponent().inject(this);
    }

    @Inject MenuChatPresenter presenter;
    ListView listView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView =  findViewById(R.id.message_list_view);

        // Runs after findViewById, so the presenter can call setAdapter on a list that already
        // exists.
        presenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView();
    }

    /**
     * Only valid after onFinishInflate has set listView; before that, listView is null.
     */
    public void setAdapter(MenuChatAdapter mMenuChatAdapter) {
        listView.setAdapter(mMenuChatAdapter);
    }

    @Override
    public MainActivity getActivity() {
        return (MainActivity)getContext();
    }


}
