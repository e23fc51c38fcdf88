/*
 * Requests device information and decodes the reply. handleInfoResponse takes eight bytes starting
 * at offset 2 of the reply and, by subtype, fills either a BasicInfo or a DeviceDetails. The basic
 * path posts its BasicInfo on RxBus and stores the device id in UserPrefs. The instance is shared
 * via the static allocatePacket.
 */
package com.dralaren.warman.data.bluetooth.command;

import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.bluetooth.ByteUtils;
import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;
import com.dralaren.warman.data.bluetooth.command.model.BasicInfo;
import com.dralaren.warman.data.bluetooth.command.model.DeviceDetails;
import com.dralaren.warman.utils.Logger;
import com.dralaren.warman.utils.bus.RxBus;

public class GetInfoCmd extends PacketCommand {

    private static GetInfoCmd instance;

    public static final byte GET_INFO_BASIC = 0x01;

    public static final byte GET_INFO_DETAIL = 0x03;

    /**
     * Eighteen zero bytes sent with every info request.
     */
    public static final  byte[] INFO_REQUEST_PAYLOAD = new byte[18];

    public synchronized static GetInfoCmd allocatePacket() {
        if (instance == null) {
            instance = new GetInfoCmd();
        }
        return instance;
    }

    private GetInfoCmd() {
    }

    public byte[] buildGetInfoCmd() {
        // Asks for the basic info (command GET_INFO_BASIC).
        return this.buildPacketWithPayload((byte) 0x02, GET_INFO_BASIC, INFO_REQUEST_PAYLOAD);
    }

    public void handleInfoResponse(byte[] payload) {
        byte subType = getSubType(payload);

        byte[] data = new byte[8];
        // Copies reply bytes 2 to 9; the reply must hold at least ten bytes or arraycopy throws.
        System.arraycopy(payload, 2, data, 0, data.length);
        switch (subType) {
            case GET_INFO_BASIC:
                parseBasicInfo(data);
                break;

            case GET_INFO_DETAIL:
                parseDetailInfo(data);
                break;

            // Any other subtype is ignored.
            default:
                break;
        }
    }

    private void parseBasicInfo(byte[] data) {
        BasicInfo basicInfo = new BasicInfo();
        // deviceId spans two bytes (reply offsets 2-3); the rest are single bytes, and data[7] is
        // left unread.
        basicInfo.deviceId = ByteUtils.bytesToInt(data, 0, 2);
        basicInfo.firmwareVersion = ByteUtils.byteToInt(data[2]);
        basicInfo.valueAt3 = ByteUtils.byteToInt(data[3]);
        basicInfo.valueAt4 = ByteUtils.byteToInt(data[4]);
        basicInfo.voltage = ByteUtils.byteToInt(data[5]);
        basicInfo.valueAt6 = ByteUtils.byteToInt(data[6]);
        basicInfo.valueAt2Copy = basicInfo.firmwareVersion;
        // Posted before the device id is saved, so subscribers may run before UserPrefs holds the
        // new id.
        RxBus.getInstance().post(basicInfo);

        Logger.debug(basicInfo.deviceId + " ," + "parseBasicInfos");
        Logger.debug(basicInfo.firmwareVersion + " ," + "parseBasicInfos");
        Logger.debug(basicInfo.voltage + "," + "parseBasicInfos");
        Logger.debug(basicInfo.valueAt2Copy + "," + "parseBasicInfos");

        UserPrefs.getInstance().setDeviceId(basicInfo.deviceId);
    }

    private void parseDetailInfo(byte[] data) {
        DeviceDetails details = new DeviceDetails();
        // First field spans two bytes; the other six are one byte each, covering all eight copied
        // bytes.
        details.valueAt0 = ByteUtils.bytesToInt(data, 0, 2);
        details.valueAt2 = ByteUtils.byteToInt(data[2]);
        details.valueAt3 = ByteUtils.byteToInt(data[3]);
        details.valueAt4 = ByteUtils.byteToInt(data[4]);
        details.valueAt5 = ByteUtils.byteToInt(data[5]);
        details.valueAt6 = ByteUtils.byteToInt(data[6]);
        details.valueAt7 = ByteUtils.byteToInt(data[7]);
        Logger.debug(details.valueAt0+details.valueAt2+details.valueAt3+" ");
    }
}
