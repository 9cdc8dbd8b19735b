package com.zy.gamapp.dialogs;

/** Choices of the messages tab's sort-and-manage sheet. */
public interface ConversationManageCallback {
    void onSortSelected(int sortType);

    void onMenuItemSelected(int menuId);
}
