/*
 * Holds the values of a registration form together with a user id and two tokens, and carries them
 * between Android components as a Parcelable. The CREATOR rebuilds an instance through the Parcel
 * constructor, which must read the eleven fields in exactly the order writeToParcel writes them.
 * fromUserData builds a partial instance from server user data.
 */
package com.dradatro.android.login.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegistrationData implements Parcelable {
    public static final Parcelable.Creator<RegistrationData> CREATOR = new Parcelable.Creator<RegistrationData>() {
        @Override
        public RegistrationData createFromParcel(Parcel parcel) {
            return new RegistrationData(parcel);
        }

        @Override
        public RegistrationData[] newArray(int i) {
            // The returned array holds only nulls; the Parcel code fills it.
            return new RegistrationData[i];
        }
    };
    /**
     * All fields are public and mutable; the Long and String fields stay null until set, and
     * countryId defaults to 0.
     */
    public Long birthday;
    public int countryId;
    public String email;
    public String gender;
    public String lastName;
    public String locale;
    public String password;
    public String sessionToken;
    public String token;
    public String userName;
    public Long userId;

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    public RegistrationData() {
    }

    /**
     * lastName is set to null here, and userId, token and sessionToken are not set, so they stay
     * null.
     */
    public RegistrationData(String email, String password, String userName, Long birthday, String gender, int countryId, String locale) {
        this.email = email;
        this.password = password;
        this.userName = userName;
        this.lastName = null;
        this.birthday = birthday;
        this.gender = gender;
        this.countryId = countryId;
        this.locale = locale;
    }

    /**
     * Reads must mirror writeToParcel: if writeToParcel wrote gender before lastName, this
     * constructor would put each value in the other field.
     */
    protected RegistrationData(Parcel parcel) {
        this.email = parcel.readString();
        this.password = parcel.readString();
        this.userName = parcel.readString();
        this.lastName = parcel.readString();
        this.birthday = (Long) parcel.readValue(Long.class.getClassLoader());
        this.gender = parcel.readString();
        this.countryId = parcel.readInt();
        this.locale = parcel.readString();
        // writeValue and readValue keep null for birthday, userId, token and sessionToken.
        this.userId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.token = (String) parcel.readValue(String.class.getClassLoader());
        this.sessionToken = (String) parcel.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.email);
        parcel.writeString(this.password);
        parcel.writeString(this.userName);
        parcel.writeString(this.lastName);
        parcel.writeValue(this.birthday);
        parcel.writeString(this.gender);
        parcel.writeInt(this.countryId);
        parcel.writeString(this.locale);
        parcel.writeValue(this.userId);
        parcel.writeValue(this.token);
        parcel.writeValue(this.sessionToken);
    }

    /**
     * Copies only gender and birthday; email, password, names, locale, ids and tokens stay null
     * and countryId stays 0. A null userData throws NullPointerException.
     */
    public static RegistrationData fromUserData(UserData userData) {
        RegistrationData registrationData = new RegistrationData();
        registrationData.gender = userData.getGender();
        registrationData.birthday = userData.getBirthday();
        return registrationData;
    }
}
