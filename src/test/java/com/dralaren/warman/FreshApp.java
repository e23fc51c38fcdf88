package com.dralaren.warman;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralaren.warman.data.BluetoothCommandDispatcher;
import com.dralaren.warman.data.bluetooth.BleConnector;
import com.dralaren.warman.data.bluetooth.command.healthy.Sleep;
import com.dralaren.warman.data.bluetooth.command.healthy.SportsCmd;
import com.dralaren.warman.data.dataBase.managers.CalendarManager;
import com.dralaren.warman.data.dataBase.managers.FolkManager;
import com.dralaren.warman.data.dataBase.managers.SleepManager;
import com.dralaren.warman.data.dataBase.managers.SportManager;
import com.dralaren.warman.data.dataBase.managers.SportRecordManager;
import com.dralaren.warman.data.dataBase.managers.WarmManager;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;
import com.dralaren.warman.login.frag.RegisterFrag;
import com.dralaren.warman.main.act.MainBaseAct;
import com.dralaren.warman.params.LocationReporter;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.DeviceCommander;
import com.dralaren.warman.statistics.model.SleepDataModel;
import com.dralaren.warman.statistics.model.SportDataModel;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.widget.calendar.flexiblecalendar.CalendarDataRepository;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import butterknife.internal.DebouncingOnClickListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.server.StandinServer;

/**
 * The app as most tests start it (robolectric.properties names it). Robolectric keeps static fields
 * from test to test, so everything that an earlier test left in them is cleared, as a new process
 * would have it: the singletons that hold state (database, bus, Bluetooth, location, screens, local
 * broadcasts), ButterKnife's click debouncer, the rx hooks and threads. This is done before the app
 * starts and again when Robolectric ends the test (onTerminate), so that a test run under
 * MyApplication itself (which clears in its @After) starts clean too. NetworkClients keeps the
 * server address it is first built with, so the stand-in server is set here before any test can reach it.
 */
public class FreshApp extends MyApplication {

    @Override
    public void onCreate() {
        clear();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        clear();
    }

    public static void clear() {
        try {
            StandinServer.shared().setAppVersion("1");
            if (DaoManager.getInstance() != null) DaoManager.getSleepDao().getDatabase().close();
            for (Class<?> c : new Class<?>[]{DaoManager.class, CalendarManager.class, FolkManager.class, SleepManager.class,
                    SportManager.class, SportRecordManager.class, WarmManager.class, RxBus.class, BleConnector.class,
                    BluetoothCommandDispatcher.class, DeviceCommander.class, BlueService.class, SportsCmd.class, Sleep.class,
                    LocationReporter.class, MainBaseAct.class, RegisterFrag.class, MyApplication.class,
                    CalendarDataRepository.class, SportDataModel.class, SleepDataModel.class, LocalBroadcastManager.class,
                    DfuServiceListenerHelper.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        RxJavaHooks.reset();
        Schedulers.reset(); // ends the timers and background work of earlier tests
    }
}
