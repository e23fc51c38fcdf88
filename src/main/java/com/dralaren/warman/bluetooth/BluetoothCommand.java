/*
 * Holds the device's characteristic UUIDs and its fixed commands as hex strings, and builds
 * variable commands by joining hex fields. Multi-byte numbers are written low byte first.
 * MyBluetooth.sendCommand turns these strings into bytes through its own hex2byte.
 */
package com.dralaren.warman.bluetooth;

public class BluetoothCommand {

	/**
	 * af6 is the write characteristic for channel 1, af7 the notified read characteristic, af1 the
	 * channel 2 sync write and af2 the sync read, as MyBluetooth uses them.
	 */
	public static final String UUID_KEY_DATA = "00000af6-0000-1000-8000-00805f9b34fb";
	public static final String UUID_READ_DATA = "00000af7-0000-1000-8000-00805f9b34fb";
	public static final String UUID_KEY_SYNCHRONIZATION = "00000af1-0000-1000-8000-00805f9b34fb";
	public static final String UUID_KEY_SYNCHRONIZATION_READ = "00000af2-0000-1000-8000-00805f9b34fb";

	/**
	 * Fixed commands have different lengths, and sendCommand sends as many bytes as the string
	 * holds.
	 */
	public static final String OPEN_COMMEND = "9001550000000000000000000000000000000000";

	public static final String OFF_COMMEND = "9001AA0000000000000000000000000000000000";

	public static final String SYNCHRONIZATION_START = "0801010100000000000000000000000000000000";

	public static final String SYNCHRONIZATION_END = "0802010100000000000000000000000000000000";

    public static final String SYNCHRONIZATION_SLEEP_START = "0804010100000000000000000000000000000000";

	public static final String SYNCHRONIZATION_SLEEP_START1 = "0804030100000000000000000000000000000000";

	public static final String SYNCHRONIZATION_SPORT_START = "0803010100000000000000000000000000000000";

    public static final String SYNCHRONIZATION_SPORT_HIS = "0805010100000000000000000000000000000000";

    public static final String SYNCHRONIZATION_SLEEP_HIS = "0806010100000000000000000000000000000000";

	public static final String SYNCHRONIZATION_SPORT_NOW = "08A0000000000000000000000000000000000000";

	public static final String SYNCHRONIZATION_CHILD_END = "08EE000000000000000000000000000000000000";

	public static final String COMMAND_BANDING = "0401021755AA0000000000000000000000000000";

	public static final String COMMEND_CHECKWARM = "9002000000000000000000000000";

	public static final String COMMEND_BATTERY = "0201000000000000000000000000000000000000";

	public static final String COMMEND_BATTERYB = "9004000000000000000000000000000000000000";

	public static final String COMMEND_UPRING = "0101000000000000000000000000";

	public static final String COMMEND_RESTART = "f0015555aaaa5555aaaa5555aaaa000000000000";

	public static final String COMMEND_CALL_START = "0501000000000000000000000000";

	public static final String COMMEND_CALL_END = "0502010000000000000000000000";

	public static final String COMMEND_SLEEP_OVER = "080402010000000000000000000000000000000000";

	/**
	 * These zero strings pad the tail of the built commands.
	 */
	private static final String TEN_ZERO = "00000000000000000000";

	private static final String ELEVEN_ZERO = "0000000000000000000000";

	private static final String EIGHTEEN_ZERO = "000000000000000000";

	private static final String FOURTEEN_ZERO = "00000000000000000000000000";

	/**
	 * An input of "300" gives "0303002c01" followed by the padding.
	 */
	public static String COMMEND_SETTARGET(String settarget) {
		return ("030300" + to4Commend(settarget) + EIGHTEEN_ZERO);
	}

	/**
	 * The first field goes through to4Commend, so it is two bytes, low first; each of the other
	 * six fields is one byte.
	 */
	public static String COMMND_CHANGTIME(String year, String mouth,
			String day1, String hour, String minute, String seconds, String day2) {

		return ("0301" + to4Commend(year) + to2Commend(mouth)
				+ to2Commend(day1) + to2Commend(hour) + to2Commend(minute)
				+ to2Commend(seconds) + to2Commend(day2) + TEN_ZERO);
	}

	/**
	 * The temperature is scaled by ten and sent as two bytes, low first, followed by "00" and one
	 * action byte. For example, "40" becomes 400, which is hex 190, padded to "0190" and swapped
	 * to "9001".
	 */
	public static String CommendTemperature(String temperature, String action) {
		return ("9003" + to4TempCommend(temperature) + "00" + to2Commend(action) + "0000000000000000000000000000");
	}

	/**
	 * The fixed fields 23, 59 and 15 become "17", "3b" and "0f".
	 */
	public static String CommendLongsit(){
		return ("03200000" + to2Commend("23")  + to2Commend("59") + to2Commend("15") + "ff" + ELEVEN_ZERO);
	}

	/**
	 * Integer.valueOf throws NumberFormatException on non-numeric text. The hex form is padded to
	 * four digits and its halves swapped: "300" gives "12c", then "012c", then "2c01". Only
	 * 0–65535 fit in four digits.
	 */
	private static String to4Commend(String genNum) {
		String old = Integer.toHexString(Integer.valueOf(genNum));
		switch (old.length()) {
		case 1:
			old = "000" + old;
			break;
		case 2:
			old = "00" + old;
			break;
		case 3:
			old = "0" + old;
			break;
		default:
			break;
		}
		return old.substring(2) + old.substring(0, 2);
	}

	private static String to4TempCommend(String s) {
		String old =Integer.toHexString(Integer.valueOf(s) * 10);
		switch (old.length()) {
		case 1:
			old = "000" + old;
			break;
		case 2:
			old = "00" + old;
			break;
		case 3:
			old = "0" + old;
			break;
		default:
			break;
		}
		String g=old.substring(0, 2);
		String s1=old.substring(2);

		return (s1+g);
	}

	/**
	 * Pads to two hex digits: "5" gives "05" and "59" gives "3b". Only 0–255 give exactly two
	 * digits.
	 */
	private static String to2Commend(String genNum) {
		String old = Integer.toHexString(Integer.valueOf(genNum));
		switch (old.length()) {
		case 1:
			old = "0" + old;
			break;
		default:
			break;
		}
		return old;
	}

	/**
	 * Each pair of ASCII hex characters becomes one byte, so "0Aff" gives 10 and -1. An odd length
	 * throws IllegalArgumentException, and a non-hex pair throws NumberFormatException.
	 */
	public static byte [] hex2byte(byte[] b) {
		if ((b.length % 2) != 0)
			throw new IllegalArgumentException("长度不是偶数");
		byte[] b2 = new byte[b.length / 2];
		for (int n = 0; n < b.length; n += 2) {
			String item = new String(b, n, 2);
			b2[n / 2] = (byte) Integer.parseInt(item, 16);
		}
		return b2;
	}




}
