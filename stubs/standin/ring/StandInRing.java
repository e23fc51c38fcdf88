// Stand-in for the Warman heating ring, a Bluetooth LE peripheral, for tests on Robolectric's Bluetooth shadows:
// it advertises as "WARMAN", offers the AF6/AF1 write and AF7/AF2 notify characteristics BleConnector uses, and
// answers each frame the command classes write from its own state. It does not speak the Nordic DFU protocol.
// The shadows are test classes, so they are reached by reflection.
package standin.ring;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class StandInRing {
    public final BluetoothDevice device;
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    public int deviceId = 1, version = 3, battery = 80;
    public boolean bound, warming, callAlert;
    public int temperature, minutes, restarts;
    private long warmEnd;
    private final LinkedList<byte[][]> sportDays = new LinkedList<>();
    private final LinkedList<byte[][]> sleeps = new LinkedList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(uuid("af0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notifyChar = characteristic("af7", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic ackChar = characteristic("af2", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public StandInRing(String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        characteristic("af6", BluetoothGattCharacteristic.PROPERTY_WRITE);
        characteristic("af1", BluetoothGattCharacteristic.PROPERTY_WRITE);
    }

    /** Puts the advertisement on the (enabled) adapter's scanner and accepts GATT connections. */
    public StandInRing advertise() throws Exception {
        byte[] adv = {2, 0x01, 0x06, 7, 0x09, 'W', 'A', 'R', 'M', 'A', 'N'};
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, SystemClock.elapsedRealtimeNanos());
        call(shadow(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "addScanResult", result);
        Class<?> type = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
        Object interceptor = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            accept((BluetoothGatt) args[0]);
            return null;
        });
        call(shadow(device), "setGattConnectionInterceptor", interceptor);
        return this;
    }

    /** A day of sport history; each record is {type, steps, distance, calories, duration}. */
    public void addSportDay(int year, int month, int day, int calories, int steps, int distance, int duration, int[]... records) {
        byte[][] frames = new byte[2 + (records.length + 2) / 3][];
        frames[0] = frame(20, 8, 5, 1, 1, year, year >> 8, month, day, 0, 0, 15, 0, records.length);
        frames[1] = frame(20, 8, 5, 2, 1);
        int[] totals = {steps, calories, distance, duration};
        for (int i = 0; i < 16; i++) frames[1][4 + i] = (byte) (totals[i / 4] >> (8 * (i % 4)));
        for (int i = 0; i < records.length; i++) {
            if (i % 3 == 0) frames[2 + i / 3] = frame(20, 8, 5, 3 + i / 3, 1);
            int[] r = records[i];
            long bits = r[0] | (long) r[1] << 2 | (long) r[2] << 14 | (long) r[3] << 18 | (long) r[4] << 28;
            for (int b = 0; b < 5; b++) frames[2 + i / 3][4 + (i % 3) * 5 + b] = (byte) (bits >> (8 * b));
        }
        sportDays.add(frames);
    }

    /** A night of sleep history, ending at endHour:endMinute of the given day. */
    public void addSleep(int year, int month, int day, int endHour, int endMinute, int sleepMinutes, int score, int quality) {
        sleeps.add(new byte[][]{
                frame(20, 8, 6, 1, 1, year, year >> 8, month, day, endHour, endMinute, sleepMinutes, sleepMinutes >> 8),
                frame(20, 8, 6, 2, 1, 0, 0, 0, score, score >> 8, quality, quality >> 8)});
    }

    public byte[] lastReceived() {
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    private void accept(BluetoothGatt newGatt) throws Exception {
        gatt = newGatt;
        Object shadow = shadow(gatt);
        call(shadow, "addDiscoverableService", service);
        app = (BluetoothGattCallback) call(shadow, "getGattCallback");
        // GATT callbacks reach the app asynchronously, as from the Bluetooth stack, and none once the app closed that GATT.
        call(shadow, "setGattCallback", new BluetoothGattCallback() {
            // This wrapper passes only these four callbacks on to the app; any other, such as
            // onMtuChanged or onCharacteristicRead, stops here, while on a device Android reports
            // them to the app.
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                main.post(() -> { if (!closed(g)) app.onConnectionStateChange(g, status, state); });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> { if (!closed(g)) app.onServicesDiscovered(g, status); });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                main.post(() -> { if (!closed(g)) app.onDescriptorWrite(g, d, status); });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (closed(g)) return; // a closed GATT writes nothing
                byte[] value = c.getValue().clone();
                main.post(() -> {
                    if (!closed(g)) app.onCharacteristicWrite(g, c, status);
                    answer(value);
                });
            }
        });
        main.post(() -> {
            try {
                call(shadow, "notifyConnection", device.getAddress());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void answer(byte[] f) {
        received.add(f);
        int key = f[1];
        switch (f[0] & 0xFF) {
            case 0x02: // get info: device id, version, battery
                send(frame(20, 2, 1, deviceId, deviceId >> 8, version, 0, 0, battery));
                break;
            case 0x04: // bind / unbind
                bound = key == 1;
                send(frame(20, 4, key, 0));
                break;
            case 0x05: // call alert on / off
                callAlert = key == 1;
                send(frame(20, 5, key, 0));
                break;
            case 0x90: // warming: 01 on/off, 02 query, 03 temperature*10 and minutes
                if (key == 1 && f[2] == (byte) 0xAA) warming = false;
                if (key == 3) {
                    warming = true;
                    temperature = ((f[2] & 0xFF) | (f[3] & 0xFF) << 8) / 10;
                    minutes = (f[5] & 0xFF) | (f[6] & 0xFF) << 8;
                    warmEnd = SystemClock.uptimeMillis() + minutes * 60000L;
                    main.postAtTime(() -> warming &= SystemClock.uptimeMillis() < warmEnd, warmEnd); // stops at zero
                }
                // the time left counts down in whole minutes
                int seconds = warming ? (int) ((warmEnd - SystemClock.uptimeMillis() + 59999) / 60000 * 60) : 0;
                send(key == 2 ? frame(20, 0x90, 2, warming ? 0 : 1, 0, 0, 0, temperature * 10, temperature * 10 >> 8, seconds, seconds >> 8)
                        : frame(20, 0x90, key, 0));
                break;
            case 0xF0: // restart
                restarts++;
                warming = false;
                send(frame(20, 0xF0, key, 0));
                break;
            case 0x08:
                health(key, f[2]);
                break;
            default: // 03 time and settings, 01 DFU mode
                send(frame(20, f[0], key, 0));
        }
    }

    private void health(int key, int sub) {
        if (key == 1) send(frame(20, 8, 1, 1, 1));
        if (key == 2) {
            send(frame(20, 8, 2, 1, 1));
            send(frame(3, 8, 0xEE, 0));
        }
        if ((key == 3 || key == 4) && sub == 1) send(frame(4, 8, key, 0, 0));
        if ((key == 5 || key == 6) && sub == 1) { // one record per request; status 1 when none is left
            LinkedList<byte[][]> pending = key == 5 ? sportDays : sleeps;
            if (!pending.isEmpty()) {
                for (byte[] f : pending.removeFirst()) send(f);
            }
            send(frame(4, 8, key, pending.isEmpty() ? 1 : 0, 0));
        }
    }

    /**
     * Notifications go out whether or not the app enabled them through the 0x2902 descriptor,
     * unlike a BLE peripheral, which sends none until that descriptor is written.
     * onCharacteristicChanged is also called synchronously here, on the main looper inside the
     * write's posted task, whereas Android by default delivers GATT callbacks on a binder thread.
     */
    private void send(byte[] value) {
        if (closed(gatt)) return;
        BluetoothGattCharacteristic c = value[0] == 8 ? ackChar : notifyChar;
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c);
    }

    private static byte[] frame(int length, int... bytes) {
        byte[] f = new byte[length];
        for (int i = 0; i < bytes.length; i++) f[i] = (byte) bytes[i];
        return f;
    }

    private BluetoothGattCharacteristic characteristic(String id, int property) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), property, 0);
        if (property == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        }
        service.addCharacteristic(c);
        return c;
    }

    private static UUID uuid(String id) {
        return UUID.fromString("00000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    /** The app closed this GATT (ShadowBluetoothGatt records close()). */
    private static boolean closed(BluetoothGatt g) {
        try {
            return (Boolean) call(shadow(g), "isClosed");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object shadow(Object o) throws Exception {
        return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, o);
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) return m.invoke(target, args);
        }
        throw new NoSuchMethodException(name);
    }
}
