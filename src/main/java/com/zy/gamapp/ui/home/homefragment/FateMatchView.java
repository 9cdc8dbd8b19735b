package com.zy.gamapp.ui.home.homefragment;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.FateMatchResponse;

/** The fate-match screen as HomeFatePresenter drives it. */
public interface FateMatchView extends BaseView {

    void onFateInfoResult(FateMatchResponse info);

    void onFateStateSuccess();

    void onMatchResult(FateMatchResponse result);

    /** Not enough diamonds for a match. */
    void onMatchUnavailable();

    void onOpenFaceChanged(boolean openFace);

    void onDiamondBalance(long diamondBalance);

    void onDiamondBalanceFailure(String message);
}
