/*
 * Drives the profile screen. onStart copies each stored field into the view, showFieldPicker opens
 * a name dialog or a bounded number picker for the chosen field, saveUserField saves one field's
 * value through the model, and uploadAvatar writes and uploads a new avatar. Each request runs on
 * io and reports on the main thread. It shows success on completion or an error on failure, calls
 * onDone on HTTP 401, and is held in a CompositeSubscription that onStop2 clears.
 */
package com.dralaren.warman.setting.presenter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.setting.contract.UserInfoContract;
import com.dralaren.warman.setting.module.UserInfoModel;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserInfoPresenterImpl implements UserInfoContract.Presenter {
    private final UserInfoModel model;
    private final UserInfoContract.View2 view;
    private final CompositeSubscription subscriptions;

    public UserInfoPresenterImpl(@NonNull UserInfoContract.View2 view, @NonNull UserInfoModel model) {

        this.view = view;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
        this.model = model;
    }

    @Override
    public void saveUserField(String field, Object value) {
        // The field name selects the request: "cycle" and "duration" go to saveUserInfoNumber and
        // the menstruation upload, and every other name goes to saveUserInfo and the full profile
        // update.
        switch (field) {
            case "cycle":
            case "duration":
                // The cast needs an Integer value; anything else throws before a request starts.
                Subscription subscription = model.saveUserInfoNumber(field, (int) value)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                                // Success is shown on completion, not for each emitted item, so it
                                // appears once per save.
                                view.showUpdateSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showUpdateError();
                                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                                    view.onDone();
                                }
                                // String.valueOf turns a null message into "null" for the log
                                // call.
                                Log.d("onError: ", String.valueOf(e.getMessage()));
                            }

                            // The emitted value is ignored for cycle and duration.
                            @Override
                            public void onNext(String avatarUrl) {
                            }
                        });

                subscriptions.add(subscription);

                break;
            default:

                Subscription subscriptionN = model.saveUserInfo(field, value)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                                view.showUpdateSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showUpdateError();
                                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                                    view.onDone();
                                }
                                Log.d("onError: ", String.valueOf(e.getMessage()));

                            }

                            @Override
                            public void onNext(String avatarUrl) {
                                model.saveAvatarPath(avatarUrl);

                            }
                        });

                subscriptions.add(subscriptionN);
                break;
        }

    }

    @Override
    public void uploadAvatar(Bitmap bitmap, String path) {
        // The view shows the local file at once, before the upload finishes or fails.
        view.setAvatar(path);
        Subscription subscription = model.uploadAvatar(bitmap, path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        view.showUpdateSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showUpdateError();
                        Log.e("onError: ", e.getLocalizedMessage());
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            view.onDone();
                        }
                    }

                    @Override
                    public void onNext(String avatarUrl) {
                        // The emitted string replaces the stored header, so onStart later passes
                        // it to setAvatar instead of the local path.
                        model.saveAvatarPath(avatarUrl);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void showFieldPicker(String field) {
        // Ranges per field are age 10 to 50, weight 40 to 100, height 140 to 200, cycle 1 to 50
        // and duration 1 to 15. Each picker is preselected with the stored value and is passed the
        // field name along with a title.
        switch (field) {
            case "name":
                view.showNameDialog(model.getName());
                break;
            case "age":
                view.showNumberPicker(10, 50, model.getAge(), field, "请选择年龄");
                break;
            case "weight":
                view.showNumberPicker(40, 100, model.getWeight(), field, "请选择体重");
                break;
            case "height":
                view.showNumberPicker(140, 200, model.getHeight(), field, "请选择身高");
                break;
            case "cycle":
                view.showNumberPicker(1, 50, model.getCycle(), field, "请选择周期");
                break;
            case "duration":
                view.showNumberPicker(1, 15, model.getDuration(), field, "请选择经期");
                break;
            // Unknown field names open nothing.
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Values come straight from preferences, so no request is made when the screen starts.
        view.setName(model.getName());
        view.setAge(model.getAge());
        view.setHeight(model.getHeight());
        view.setWeight(model.getWeight());
        view.setCycle(model.getCycle());
        view.setDuration(model.getDuration());
        view.setAvatar(model.getAvatarPath());
    }

    @Override
    public void onStop2() {
        // clear stops pending uploads and saves but keeps the composite open for later requests.
        subscriptions.clear();
    }
}
