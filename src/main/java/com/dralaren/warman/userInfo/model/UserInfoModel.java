/*
 * Saves profile and cycle data, always to local preferences first and then to the server unless
 * the session belongs to a visitor. A single lazily created instance wraps the network and
 * preferences singletons. Each save returns an Observable that the presenter subscribes to.
 */
package com.dralaren.warman.userInfo.model;

import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;

import rx.Observable;

public class UserInfoModel {
    private static UserInfoModel instance;
    private final NetworkRepository remote;
    private final UserPrefs session;

    private UserInfoModel(NetworkRepository remote, UserPrefs session) {
        this.remote = remote;
        this.session = session;
    }

    /**
     * Created on first call with the shared network and preference instances; later calls return
     * the same object.
     */
    public static UserInfoModel getInstance(){
        if (instance == null) {
            instance = new UserInfoModel(NetworkRepository.getInstance(), UserPrefs.getInstance());
        }
        return instance;
    }

    public Observable<String> saveUserInfo(String name, int height, int weight, int age,
                                             int gender,String city){
        // The local save runs as soon as this method is called, on the caller's thread, before any
        // scheduler the caller adds to the returned Observable.
        session.saveProfile(name, age, weight, height, gender,city);
        // Visitor sessions skip the network: Observable.just("") emits one empty string and
        // completes, so subscribers still get onNext and completion.
        if(session.getConsumerId().equals("visitor")){
            return Observable.just("");
        }else {
            return remote.updateProfile(name,age,weight,height,gender,8000,city);
        }
    }

    public Observable<String> saveCycleInfo(int cycle, int menstruationDays, String lastDay){

        // As with the profile, the preferences write happens at call time, whatever the outcome of
        // the upload.
        session.saveCycleInfo(cycle,menstruationDays,lastDay);
        if(session.getConsumerId().equals("visitor")){
            return Observable.just("");
        }else {
            return remote.uploadMenstruation(cycle,menstruationDays,lastDay);
        }
    }

    /**
     * The presenter uses this id to stamp the calendar records it writes.
     */
    public String getConsumerId(){
        return session.getConsumerId();
    }
}
