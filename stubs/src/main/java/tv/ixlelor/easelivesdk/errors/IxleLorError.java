// Stand-in for the EaseLive SDK's error (tv.ixlelor.easelivesdk.errors.IxleLorError), which is
// not served. Only the members the project uses are declared here.
package tv.ixlelor.easelivesdk.errors;

import android.os.Parcel;
import android.os.Parcelable;

/** An error of the overlay, sent as the "error" extra of "ixlelor.error". */
public class IxleLorError implements Parcelable {

    private final int code;
    private final String message;

    public IxleLorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    protected IxleLorError(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IxleLorError> CREATOR = new Creator<IxleLorError>() {
        @Override
        public IxleLorError createFromParcel(Parcel in) {
            return new IxleLorError(in);
        }

        @Override
        public IxleLorError[] newArray(int size) {
            return new IxleLorError[size];
        }
    };
}
