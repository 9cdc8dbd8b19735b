package com.zy.gamapp.base;

/**
 * Presenter of an MVP screen. The screen attaches itself with {@link #onAttach} when it creates
 * the presenter and detaches in onDestroy; while detached, {@link #mvpView} is null.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected V mvpView;

    public void onAttach(V view) {
        mvpView = view;
    }

    public void onDetach() {
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    /** Called with an exception thrown by a request; each presenter decides what to show. */
    public abstract void handleApiError(Exception e);
}
