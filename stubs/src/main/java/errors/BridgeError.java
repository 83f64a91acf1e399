// Stand-in for the EaseLive SDK's bridge error, which is not served; the project imports it as
// errors.BridgeError. Only the members the project uses are declared here.
package errors;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error of the EaseLive bridge, sent as the "error" extra of an "ixlelor.bridge.error"
 * broadcast: a code, the component and the kind of failure, and a message.
 */
public class BridgeError implements Parcelable {
    private final int code;
    private final int component;
    private final int type;
    private final String message;

    public BridgeError(int code, int component, int type, String message) {
        this.code = code;
        this.component = component;
        this.type = type;
        this.message = message;
    }

    protected BridgeError(Parcel in) {
        code = in.readInt();
        component = in.readInt();
        type = in.readInt();
        message = in.readString();
    }

    public int getCode() {
        return code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(component);
        dest.writeInt(type);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BridgeError> CREATOR = new Creator<BridgeError>() {
        @Override
        public BridgeError createFromParcel(Parcel in) {
            return new BridgeError(in);
        }

        @Override
        public BridgeError[] newArray(int size) {
            return new BridgeError[size];
        }
    };
}
