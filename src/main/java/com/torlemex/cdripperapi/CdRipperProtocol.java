/*
 * Shared constants for the Messenger protocol: the action used to bind, request codes the client
 * sends, reply codes the service sends, and the Bundle keys carrying payloads. Client and service
 * must agree on every value.
 */
package com.torlemex.cdripperapi;

public class CdRipperProtocol {

    /**
     * Used as the Intent action in CdRipperClient.connect, together with an explicit component.
     */
    public static final String SERVICE_INTERFACE = "com.torlemex.cdripper.service";

    // from client to service
    public static final int MSG_CONNECT_CLIENT = 1;
    public static final int MSG_DISCONNECT_CLIENT = 2;
    public static final int MSG_GET_CDDATA = 3;
    public static final int MSG_RIP_CD = 4;
    public static final int MSG_RIP_CD_CANCEL = 5;
    public static final int MSG_EJECT_CD = 6;

    // from service to client
    public static final int MSG_ON_CONNECT = 20;
    public static final int MSG_ON_CONNECT_FAILED = 21;
    /**
     * CdRipperClient's handler has no case for this code, so it reaches the default branch and is
     * only logged.
     */
    public static final int MSG_ON_STATUS_CHANGED = 22;
    public static final int MSG_ON_CDDATA = 23;
    public static final int MSG_ON_PROGRESS = 24;

    // client data keys
    public static final String DATA_PACKAGE_NAME = "data_package_name";
    public static final String DATA_STATUS = "status";
    public static final String DATA_PROGRESS = "progress";
    public static final String DATA_TRACKNUM = "trackNum";
    public static final String DATA_PARAMS = "params";
    /**
     * Holds one CdDesc parcelable.
     */
    public static final String DATA_CDDATA = "cdDataList";
    public static final String DATA_OUTPUT = "output";
    public static final String DATA_CDRELEASE = "cdRelease";
}
