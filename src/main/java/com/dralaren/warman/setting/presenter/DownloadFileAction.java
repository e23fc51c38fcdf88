/*
 * Rx callback that casts each emitted item to File and passes it to the view's showDownloaded;
 * create is the only way to build one.
 */
package com.dralaren.warman.setting.presenter;

import com.dralaren.warman.setting.contract.UpdateContract;

import java.io.File;

import rx.functions.Action1;

final class DownloadFileAction implements Action1 {

    private final UpdateContract.View2 view;

    private DownloadFileAction(UpdateContract.View2 view) {
        this.view = view;
    }

    static Action1 create(UpdateContract.View2 view) {
        return new DownloadFileAction(view);
    }

    @Override
    public void call(Object file) {
        view.showDownloaded((File) file);
    }
}
