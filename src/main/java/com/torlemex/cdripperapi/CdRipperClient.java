/*
 * Binds to a CD ripping service picked by a ComponentName and talks to it only through Messenger
 * messages. Each request is a Message whose replyTo is the client's own Messenger. Replies arrive
 * at CallbackHandler, which sends them on to the connection, CD-data or rip callbacks. Connection
 * runs as a small state machine: connect() binds, the arriving binder moves to CONNECTING and
 * sends MSG_CONNECT_CLIENT, and MSG_ON_CONNECT moves to CONNECTED. Late events are filtered by
 * comparing the ServiceConnection or reply Messenger with the current one. CdDesc, CdRelease and
 * CdMetadata are the parcelable data passed both ways, and forceCloseConnection resets all shared
 * fields.
 */
package com.torlemex.cdripperapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * CD Ripper API Client
 * <p>
 * Provides access to a Cd Ripper Service.
 */
public class CdRipperClient {
    /**
     * Also used by CdMetadata.getInt when it logs a value it cannot parse.
     */
    private static final String TAG = CdRipperClient.class.getSimpleName();

    private Context mContext;
    private ComponentName mServiceComponent;
    private ConnectionCallback mConnectionCallback;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the client. Replies and all postOrRun work run on that thread.
     */
    private final CallbackHandler mHandler = new CallbackHandler();
    /**
     * Set only while a binder is held. Every public request method tests it first and quietly
     * sends nothing while it is null.
     */
    private Messenger mCallbacksMessenger;

    /**
     * Only one callback of each kind is kept: a later getCdData or ripCd replaces the earlier one,
     * and forceCloseConnection clears both.
     */
    private CdDataCallback mCdDataCallback;
    private RipCdCallback mRipCdCallback;

    private static final int CONNECT_STATE_DISCONNECTED = 0;
    private static final int CONNECT_STATE_CONNECTING = 1;
    private static final int CONNECT_STATE_CONNECTED = 2;
    private static final int CONNECT_STATE_SUSPENDED = 3;

    /**
     * DISCONNECTED moves to CONNECTING when the binder arrives, then to CONNECTED on the service's
     * confirmation. SUSPENDED follows a lost binder, and forceCloseConnection returns to
     * DISCONNECTED.
     */
    private int mState = CONNECT_STATE_DISCONNECTED;
    /**
     * Null whenever mCallbacksMessenger is null, so the request methods can call it after their
     * messenger check.
     */
    private ServiceBinderWrapper mServiceBinderWrapper;
    /**
     * A new object is made on each connect(). Its identity decides which binder callbacks still
     * count.
     */
    private ServiceConnection mServiceConnection;


    /**
     * Turns each request into a Message carrying a CdRipperProtocol code, an optional Bundle and
     * the Messenger the service should answer to.
     */
    private static class ServiceBinderWrapper {
        private Messenger mMessenger;

        public ServiceBinderWrapper(IBinder target) {
            mMessenger = new Messenger(target);
        }

        void connect(Context context, Messenger messenger) throws RemoteException {
            Bundle data = new Bundle();
            // The caller's package name is the only payload of the connect request.
            data.putString(CdRipperProtocol.DATA_PACKAGE_NAME, context.getPackageName());
            sendRequest(CdRipperProtocol.MSG_CONNECT_CLIENT, data, messenger);
        }

        void disconnect(Messenger messenger) throws RemoteException {
            sendRequest(CdRipperProtocol.MSG_DISCONNECT_CLIENT, null, messenger);
        }

        void getCdData(Messenger messenger) throws RemoteException {
            sendRequest(CdRipperProtocol.MSG_GET_CDDATA, null, messenger);
        }

        void ejectCd(Messenger messenger) throws RemoteException {
            sendRequest(CdRipperProtocol.MSG_EJECT_CD, null, messenger);
        }

        void ripCd(CdRelease cdRelease, int trackNum, File output, String params, Messenger messenger) throws RemoteException {
            Bundle data = new Bundle();
            data.putParcelable(CdRipperProtocol.DATA_CDRELEASE, cdRelease);
            data.putInt(CdRipperProtocol.DATA_TRACKNUM, trackNum);
            // File goes in as a Serializable, while the release travels as a Parcelable.
            data.putSerializable(CdRipperProtocol.DATA_OUTPUT, output);
            data.putString(CdRipperProtocol.DATA_PARAMS, params);
            sendRequest(CdRipperProtocol.MSG_RIP_CD, data, messenger);
        }

        void ripCdCancel(Messenger messenger) throws RemoteException {
            sendRequest(CdRipperProtocol.MSG_RIP_CD_CANCEL, null, messenger);
        }

        private void sendRequest(int what, Bundle data, Messenger cb) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = what;
            msg.setData(data);
            // replyTo is how the service learns where to send its MSG_ON_* replies.
            msg.replyTo = cb;
            mMessenger.send(msg);
        }
    }

    // Messages handler
    private class CallbackHandler extends Handler {

        /**
         * Holds the Messenger whose identity isCurrent checks against mCallbacksMessenger. After
         * setCallbacksMessenger(null), get() returns null.
         */
        private WeakReference<Messenger> mCallbacksMessengerRef;

        @Override
        public void handleMessage(Message msg) {
            // Replies that come before any messenger was ever set are dropped.
            if (mCallbacksMessengerRef == null) return;

            Bundle data = msg.getData();
            // Without this class loader, getParcelable could not rebuild CdDesc and the nested
            // classes it holds.
            data.setClassLoader(CdRipperClient.class.getClassLoader());

            switch (msg.what) {
                // Connection replies go through isCurrent and a CONNECTING check. CD data and
                // progress replies only need a registered callback.
                case CdRipperProtocol.MSG_ON_CONNECT:
                    onServiceConnected(mCallbacksMessengerRef.get());
                    break;
                case CdRipperProtocol.MSG_ON_CONNECT_FAILED:
                    onConnectionFailed(mCallbacksMessengerRef.get());
                    break;
                case CdRipperProtocol.MSG_ON_CDDATA:
                    CdDesc cdDesc = data.getParcelable(CdRipperProtocol.DATA_CDDATA);
                    // This path does no isCurrent check; without a getCdData callback the data is
                    // dropped.
                    onCdData(mCallbacksMessengerRef.get(), cdDesc);
                    break;
                case CdRipperProtocol.MSG_ON_PROGRESS:
                    // Bundle.getInt yields 0 for any key the service left out.
                    int status = data.getInt(CdRipperProtocol.DATA_STATUS);
                    int progress = data.getInt(CdRipperProtocol.DATA_PROGRESS);
                    int trackNum = data.getInt(CdRipperProtocol.DATA_TRACKNUM);
                    onRipProgress(mCallbacksMessengerRef.get(), status, progress, trackNum);
                    break;
                default:
                    // arg1 is logged as the service version to help match a service that sends
                    // unknown codes.
                    Log.w(TAG, "Unhandled message: " + msg
                            + "\n  Service version: " + msg.arg1);
            }
        }

        void setCallbacksMessenger(Messenger messenger) {
            mCallbacksMessengerRef = new WeakReference<>(messenger);
        }
    }

    /**
     * isCurrent compares this instance with mServiceConnection, so callbacks from a binding
     * replaced by a later connect() or cleared by forceCloseConnection are ignored.
     */
    private class CdRipperServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {
            // Binder callbacks are moved onto the handler thread so state fields are only touched
            // from one thread.
            postOrRun(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrent("onServiceConnected")) {
                        return;
                    }

                    // Order matters: the handler must know the new messenger before the connect
                    // request goes out, or the MSG_ON_CONNECT reply would fail isCurrent.
                    // CONNECTING is the state onServiceConnected(Messenger) requires.
                    mServiceBinderWrapper = new ServiceBinderWrapper(binder);
                    mCallbacksMessenger = new Messenger(mHandler);
                    mHandler.setCallbacksMessenger(mCallbacksMessenger);
                    mState = CONNECT_STATE_CONNECTING;

                    try {
                        mServiceBinderWrapper.connect(mContext, mCallbacksMessenger);
                    } catch (RemoteException ex) {
                        // A failed send is only logged, so the state stays CONNECTING and no
                        // callback fires.
                        Log.w(TAG, "RemoteException during connect for " + mServiceComponent);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            postOrRun(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrent("onServiceDisconnected")) {
                        return;
                    }

                    // Request methods become no-ops. The binding is not unbound, and the CD-data
                    // and rip callbacks are kept.
                    mServiceBinderWrapper = null;
                    mCallbacksMessenger = null;
                    mHandler.setCallbacksMessenger(null);
                    mState = CONNECT_STATE_SUSPENDED;
                    mConnectionCallback.onConnectionSuspended();
                }
            });
        }

        private void postOrRun(Runnable r) {
            // Runs the task at once when already on the handler's looper thread, otherwise queues
            // it.
            if (Thread.currentThread() == mHandler.getLooper().getThread()) {
                r.run();
            } else {
                mHandler.post(r);
            }
        }

        // Returns true if this is the current serviceConnection. Logs if it is not.
        private boolean isCurrent(String funcName) {
            // Compared by reference. After forceCloseConnection, mServiceConnection is null, so
            // any queued callback returns false.
            if (mServiceConnection != this) {
                if (mState != CONNECT_STATE_DISCONNECTED) {
                    // Check mState, because otherwise this log is noisy.
                    Log.i(TAG, funcName + " for " + mServiceComponent
                            + " with mServiceConnection=" + mServiceConnection
                            + " this=" + this);
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Callback for connection events.
     */
    public static class ConnectionCallback {
        /**
         * Invoked when connected to the Cd Ripper Service
         */
        public void onConnected() {
        }

        /**
         * Invoked when the Service suspends. This can occur if the Service process
         * crashes, for example.
         */
        public void onConnectionSuspended() {
        }

        /**
         * Invoked when the Ripper failed to establish connection with the
         * Cd Ripper Service.
         */
        public void onConnectionFailed() {
        }
    }

    /**
     * Callback for getting CD data events.
     */
    public static class CdDataCallback {
        /**
         * Invoked when Cd data is loaded
         * @param cdDesc Cd Descriptor
         */
        public void onDataLoaded(CdDesc cdDesc) {
        }

        /**
         * Invoked on error
         */
        public void onError() {
        }
    }

    /**
     * Callback for ripping CD events.
     */
    public static class RipCdCallback {
        /**
         * Invoked on progress
         *
         * @param status   status info;
         * @param progress progress info;
         * @param trackNum track number;
         */
        public void onProgress(int status, int progress, int trackNum) {
        }

        public void onError() {
        }
    }


    /**
     * Parcelable view of a disc: a TOC string plus the candidate releases the service found for
     * it.
     */
    public static class CdDesc implements Parcelable {
        private String toc;
        private ArrayList<CdRelease> releases;

        public CdDesc(String toc, ArrayList<CdRelease> releases) {
            super();
            this.toc = toc;
            this.releases = releases;
        }

        private CdDesc(Parcel in) {
            // Read order must match writeToParcel: toc first, then the typed release list.
            toc = in.readString();
            releases = in.createTypedArrayList(CdRelease.CREATOR);
        }

        public static final Creator<CdDesc> CREATOR = new Creator<CdDesc>() {
            @Override
            public CdDesc createFromParcel(Parcel in) {
                return new CdDesc(in);
            }

            @Override
            public CdDesc[] newArray(int size) {
                return new CdDesc[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(toc);
            dest.writeTypedList(releases);
        }

        public String getToc() {
            return toc;
        }

        public ArrayList<CdRelease> getReleases() {
            return releases;
        }

        /**
         * Picks the highest priority, and on a tie the earliest release wins. Example: priorities
         * [2, 5, 5] give the first 5. Returns null for a null or empty list, and for one whose
         * priorities are all -1 or below, since nothing beats the start value of -1.
         */
        public CdRelease getPreferredRelease() {
            CdRelease pref = null;
            int selectedPrio = -1;
            if (releases != null && releases.size() > 0) {
                for (CdRelease release : releases) {
                    if (release.getPriority() > selectedPrio) {
                        pref = release;
                        selectedPrio = release.getPriority();
                    }
                }
            }
            return pref;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CdDesc{");
            // Only the TOC is printed; releases are left out.
            sb.append("toc=").append(toc);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * One candidate release: a priority, album-level metadata and per-track metadata. It is sent
     * to the service inside a rip request.
     */
    public static class CdRelease implements Parcelable, Serializable {
        private int priority;
        private CdRipperClient.CdMetadata album;
        private ArrayList<CdRipperClient.CdMetadata> tracks;

        public CdRelease(int priority, CdMetadata album, ArrayList<CdMetadata> tracks) {
            super();
            this.priority = priority;
            this.album = album;
            this.tracks = tracks;
        }

        private CdRelease(Parcel in) {
            priority = in.readInt();
            // The album goes through readParcelable, which needs a class loader for the class name
            // writeParcelable stored.
            album = in.readParcelable(CdRelease.class.getClassLoader());
            tracks = in.createTypedArrayList(CdRipperClient.CdMetadata.CREATOR);
        }

        public static final Creator<CdRelease> CREATOR = new Creator<CdRelease>() {
            @Override
            public CdRelease createFromParcel(Parcel in) {
                return new CdRelease(in);
            }

            @Override
            public CdRelease[] newArray(int size) {
                return new CdRelease[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(priority);
            dest.writeParcelable(album, flags);
            dest.writeTypedList(tracks);
        }

        public int getPriority() {
            return priority;
        }

        public CdMetadata getAlbum() {
            return album;
        }

        public ArrayList<CdMetadata> getTracks() {
            return tracks;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CdRelease{");
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * String-to-string metadata map keyed by the KEY_ constants. Integers are stored as decimal
     * text, and KEY_RIP holds the track's selection.
     */
    public static class CdMetadata implements Parcelable, Serializable {
        public static final String KEY_TITLE = "cdm.TITLE";
        public static final String KEY_COMPOSER = "cdm.COMPOSER";
        public static final String KEY_ARTIST = "cdm.ARTIST";
        public static final String KEY_ALBUM_ARTIST = "cdm.ALBUM_ARTIST";
        public static final String KEY_ALBUM = "cdm.ALBUM";
        public static final String KEY_GENRE = "cdm.GENRE";
        public static final String KEY_TRACK_NUMBER = "cdm.TRACK_NUMBER";
        public static final String KEY_NUM_TRACKS = "cdm.NUM_TRACKS";
        public static final String KEY_DISC_NUMBER = "cdm.DISC_NUMBER";
        public static final String KEY_NUM_DISCS = "cdm.NUM_DISCS";
        public static final String KEY_DATE = "cdm.DATE";
        public static final String KEY_DURATION = "cdm.DURATION";
        public static final String KEY_MEDIA_ID = "cdm.MEDIA_ID";
        public static final String KEY_RELEASE_ID = "cdm.RELEASE_ID";
        public static final String KEY_MEDIA_URI = "cdm.MEDIA_URI";
        public static final String KEY_ALBUM_ART_URI = "cdm.ALBUM_ART_URI";
        public static final String KEY_RIP = "cdm.RIP";
        private HashMap<String, String> metadata;

        public CdMetadata() {
            super();
            metadata = new HashMap<>();
        }

        private CdMetadata(Parcel in) {
            // Format is a count followed by that many key/value string pairs, matching
            // writeToParcel. Pairs come in HashMap iteration order.
            int len = in.readInt();
            metadata = new HashMap<>(len);
            for (int i = 0; i < len; i++) {
                String key = in.readString();
                String value = in.readString();
                metadata.put(key, value);
            }
        }

        public static final Creator<CdMetadata> CREATOR = new Creator<CdMetadata>() {
            @Override
            public CdMetadata createFromParcel(Parcel in) {
                return new CdMetadata(in);
            }

            @Override
            public CdMetadata[] newArray(int size) {
                return new CdMetadata[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(metadata.size());
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }


        public void putString(String key, String value) {
            metadata.put(key, value);
        }

        public String getString(String key) {
            return metadata.get(key);
        }

        public void putInt(String key, Integer value) {
            // String concatenation stores the decimal text. A null value becomes the text "null",
            // which getInt then logs and reads as 0.
            metadata.put(key, "" + value);
        }

        /**
         * Returns 0 for a missing, empty or unparseable value. For example, "12" gives 12, while
         * "abc" logs a warning and gives 0.
         */
        public Integer getInt(String key) {
            String value = metadata.get(key);
            Integer res = 0;
            if (value != null && !value.isEmpty()) {
                try {
                    res = Integer.parseInt(value);
                } catch (Exception ex) {
                    Log.w(TAG, "getInt(" + value + ") " + ex);
                }
            }
            return res;
        }

        public boolean isSelected() {
            // A missing KEY_RIP reads as not selected; only "RIP" counts.
            return "RIP".equals(getString(KEY_RIP));
        }

        public void setSelection(boolean value) {
            putString(KEY_RIP, value ? "RIP" : "SKIP");
        }

        public HashMap<String, String> getMetadata() {
            // Returns the live map, so changes through it show up in getString and in the parceled
            // form.
            return metadata;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CdMetadata{");
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Creates a new CdRipperClient.
     *
     * @param context Context
     * @param serviceComponent ComponentName of the service to connect to
     * @param callback A ConnectionCallback
     */
    public CdRipperClient(Context context, ComponentName serviceComponent,
                          ConnectionCallback callback) {
        // Only stores the arguments; nothing is bound until connect() is called.
        mContext = context;
        mServiceComponent = serviceComponent;
        mConnectionCallback = callback;
    }

    /**
     * Connects to the Cd Ripper Service. The result will be reported via
     * the {@link ConnectionCallback} that was previously provided in the
     * constructor.
     */
    public void connect() {
        // The protocol action together with an explicit component picks the service.
        Intent intent = new Intent(CdRipperProtocol.SERVICE_INTERFACE);
        intent.setComponent(mServiceComponent);

        // Replacing the connection object makes callbacks from any earlier binding fail isCurrent.
        mServiceConnection = new CdRipperServiceConnection();

        boolean bound = false;
        try {
            // Both a false return and a thrown exception lead to the failure path below.
            bound = mContext.bindService(intent, mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            Log.e(TAG, "Failed binding to service " + mServiceComponent);
        }

        // Failure is reported through a posted task, so onConnectionFailed never runs inside
        // connect() itself.
        if (!bound) {
            // Tell them that it didn't work.
            final CdRipperServiceConnection thisConnection = (CdRipperServiceConnection) mServiceConnection;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Check to make sure there hasn't been a disconnect or a different
                    // ServiceConnection has bound.
                    if (thisConnection == mServiceConnection) {
                        // Clean up
                        forceCloseConnection();

                        // Tell the callback
                        mConnectionCallback.onConnectionFailed();
                    }
                }
            });
        }
    }

    /**
     * Disconnects from the Cd Ripper Service. After this, no more
     * callbacks will be received.
     */
    public void disconnect() {
        Log.d(TAG, "disconnect");
        // The disconnect request is sent only while a messenger exists; local cleanup always
        // follows.
        if (mCallbacksMessenger != null) {
            try {
                mServiceBinderWrapper.disconnect(mCallbacksMessenger);
            } catch (RemoteException ex) {
                Log.w(TAG, "RemoteException during connect for " + mServiceComponent);
            }
        }
        forceCloseConnection();
    }

    /**
     * Null out the variables and unbind from the service. This doesn't include
     * calling disconnect on the service, because we only try to do that in the
     * clean shutdown cases.
     */
    private void forceCloseConnection() {
        Log.d(TAG, "forceCloseConnection");
        // Unbinds only when a binding attempt is on record. A second call finds null and skips
        // this.
        if (mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
        }
        mState = CONNECT_STATE_DISCONNECTED;

        // After this, requests send nothing, and late CD data or progress replies find no
        // callback. Late connect replies fail the CONNECTING check.
        mServiceConnection = null;
        mServiceBinderWrapper = null;
        mCallbacksMessenger = null;
        mHandler.setCallbacksMessenger(null);
        mCdDataCallback = null;
        mRipCdCallback = null;
    }

    /**
     * Returns true if currently connected to the Cd Ripper Service.
     */
    public boolean isConnected() {
        return mState == CONNECT_STATE_CONNECTED;
    }


    /**
     * Connect callback
     *
     * @param callbacksMessenger callbacks messenger
     */
    private void onServiceConnected(final Messenger callbacksMessenger) {
        // Replies tied to an older messenger are ignored before the state is looked at.
        if (!isCurrent(callbacksMessenger, "onConnect")) {
            return;
        }
        // we're now officially connected
        if (mState != CONNECT_STATE_CONNECTING) {
            // This is to catch cases where we are disconnected before the service has
            // had a chance to send us the onConnect callback.
            Log.w(TAG, "onConnect from service while mState=... ignoring");
            return;
        }
        // CONNECTED is reached only here, so isConnected stays false until the service confirms.
        mState = CONNECT_STATE_CONNECTED;
        mConnectionCallback.onConnected();
    }

    private void onConnectionFailed(final Messenger callbacksMessenger) {
        Log.e(TAG, "onConnectFailed for " + mServiceComponent);

        if (!isCurrent(callbacksMessenger, "onConnectFailed")) {
            return;
        }

        if (mState != CONNECT_STATE_CONNECTING) {
            // This is to catch cases where we are disconnected before the service has
            // had a chance to send us the onConnectFailed callback.
            Log.w(TAG, "onConnect from service while mState=... ignoring");
            return;
        }

        // Clean up
        forceCloseConnection();

        // Tell the callback
        mConnectionCallback.onConnectionFailed();
    }

    /**
     * Retrieves list of Cd data
     *
     * @param callback CdDataCallback
     */
    public void getCdData(CdDataCallback callback) {
        // The callback is stored even when not connected. Then no request is sent and no callback
        // runs until a MSG_ON_CDDATA arrives.
        mCdDataCallback = callback;

        if (mCallbacksMessenger != null) {
            try {
                mServiceBinderWrapper.getCdData(mCallbacksMessenger);
            } catch (RemoteException e) {
                Log.w(TAG, "RemoteException during getCdData for " + mServiceComponent);
                if (callback != null) {
                    // On a send failure only the callback passed in here is told.
                    callback.onError();
                }
            }
        }
    }

    private void onCdData(final Messenger callbacksMessenger, final CdDesc cdDesc) {
        // The messenger argument is not checked; any data that arrives goes to the current
        // callback.
        if (mCdDataCallback != null) {
            mCdDataCallback.onDataLoaded(cdDesc);
        }
    }

    /**
     * Ejects CD
     */
    public void ejectCd() {
        if (mCallbacksMessenger != null) {
            try {
                mServiceBinderWrapper.ejectCd(mCallbacksMessenger);
            } catch (RemoteException e) {
                Log.w(TAG, "RemoteException during ejectCd for " + mServiceComponent);
            }
        }
    }

    /**
     * Rips CD
     *
     * @param cdRelease selected cd release
     * @param trackNum  track number
     * @param output    output file
     * @param params    parameters
     * @param callback  RipCdCallback
     */
    public void ripCd(CdRelease cdRelease, int trackNum, File output, String params, RipCdCallback callback) {
        // Stored before the send, so progress replies that come back at once find the callback.
        mRipCdCallback = callback;

        if (mCallbacksMessenger != null) {
            try {
                mServiceBinderWrapper.ripCd(cdRelease, trackNum, output, params, mCallbacksMessenger);
            } catch (RemoteException e) {
                Log.w(TAG, "RemoteException during ripCd for " + mServiceComponent);
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }

    /**
     * Sets rip callback
     *
     * @param callback RipCdCallback
     */
    public void setRipCdCallback(RipCdCallback callback) {
        // Registers the callback locally and, when connected, sends a rip request with a null
        // release, track 0, no output file and the marker params "SET_CALLBACK_ONLY".
        ripCd(null, 0, null, "SET_CALLBACK_ONLY", callback);
    }

    /**
     * Cancels CD ripping
     */
    public void ripCdCancel() {
        // Like ejectCd, this request sends no reply here, and failures are only logged.
        if (mCallbacksMessenger != null) {
            try {
                mServiceBinderWrapper.ripCdCancel(mCallbacksMessenger);
            } catch (RemoteException e) {
                Log.w(TAG, "RemoteException during ripCdCancel for " + mServiceComponent);
            }
        }
    }

    private void onRipProgress(final Messenger callbacksMessenger,
                               final int status, final int progress, final int trackNum) {
        // Progress without a registered callback is dropped.
        if (mRipCdCallback != null) {
            mRipCdCallback.onProgress(status, progress, trackNum);
        }
    }


    /**
     * Returns whether {@param callbacksMessenger} is the current Messenger.
     * Logs if it is not.
     */
    private boolean isCurrent(Messenger callbacksMessenger, String funcName) {
        // Reference comparison; both null counts as current.
        if (mCallbacksMessenger != callbacksMessenger) {
            if (mState != CONNECT_STATE_DISCONNECTED) {
                // Check mState, because otherwise this log is noisy.
                Log.i(TAG, funcName + " for " + mServiceComponent
                        + " with mCallbacksMessenger=" + mCallbacksMessenger
                        + " this=" + this);
            }
            return false;
        }
        return true;
    }

}
