package com.zy.gamapp.ui.home.homefragment;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.NearByResponse;
import com.zy.gamapp.model.responseBean.PushCallResponse;

/** The home tab as HomeFragmentPresenter drives it. */
public interface HomeFragmentView extends BaseView {

    /** A greeting went through; position is the listed user's, or -1. */
    void hookUpSuccess(int position);

    /** The free greetings are used up: the server's text. */
    void showNoFreeDialog(String tips);

    void freeTimesOver();

    /** Not enough diamonds for a greeting. */
    void moneyNotEnough();

    void getDataFail();

    /** A page of a list; isFirstPage replaces the list, otherwise the page is appended. */
    void refreshUI(NearByResponse result, boolean isRecommend, boolean isFirstPage);

    /** The preloaded first page of the recommend list. */
    void preRecommendData(NearByResponse result);

    void locationPermissionSuccess();

    void refreshVideoPushData(PushCallResponse response);
}
