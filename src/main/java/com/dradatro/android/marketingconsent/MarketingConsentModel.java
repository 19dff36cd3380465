/*
 * Holds the content of a marketing consent screen in final fields: a background resource id,
 * texts, a bullet list and two button labels. It moves between components through Android's
 * Parcel. Equality and hashing cover all seven fields, and every reference field may be null.
 */
package com.dradatro.android.marketingconsent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class MarketingConsentModel implements Parcelable {

    /**
     * Android finds the creator through this public static field named CREATOR, which is declared
     * here with the raw Parcelable.Creator type.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public final int backgroundResId;
    public final String title;
    public final String description;
    public final List<String> bullets;
    public final String primaryCtaLabel;
    public final String secondaryCtaLabel;
    public final String finePrint;

    public MarketingConsentModel(int backgroundResId, String title, String description, List<String> bullets,
            String primaryCtaLabel, String secondaryCtaLabel, String finePrint) {
        this.backgroundResId = backgroundResId;
        this.title = title;
        this.description = description;
        // The list is stored as given, not copied, so later changes to the caller's list show
        // through this model and its hash code.
        this.bullets = bullets;
        this.primaryCtaLabel = primaryCtaLabel;
        this.secondaryCtaLabel = secondaryCtaLabel;
        this.finePrint = finePrint;
    }

    @Override
    public final int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    // Null-safe equality
    private static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof MarketingConsentModel) {
            MarketingConsentModel model = (MarketingConsentModel) other;
            // All seven fields must match; bullets are compared with List.equals, so the same
            // strings in a different order are unequal.
            if (backgroundResId == model.backgroundResId && areEqual(title, model.title)
                    && areEqual(description, model.description) && areEqual(bullets, model.bullets)
                    && areEqual(primaryCtaLabel, model.primaryCtaLabel)
                    && areEqual(secondaryCtaLabel, model.secondaryCtaLabel)
                    && areEqual(finePrint, model.finePrint)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is added and the sum multiplied by 31, in int arithmetic that wraps on
        // overflow. With backgroundResId 1 and every other field null, the result is 31 to the
        // sixth power, 887503681.
        int result = backgroundResId * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        result = (result + (bullets != null ? bullets.hashCode() : 0)) * 31;
        result = (result + (primaryCtaLabel != null ? primaryCtaLabel.hashCode() : 0)) * 31;
        result = (result + (secondaryCtaLabel != null ? secondaryCtaLabel.hashCode() : 0)) * 31;
        return result + (finePrint != null ? finePrint.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MarketingConsentModel(backgroundResId=" + backgroundResId + ", title=" + title + ", description="
                + description + ", bullets=" + bullets + ", primaryCtaLabel=" + primaryCtaLabel
                + ", secondaryCtaLabel=" + secondaryCtaLabel + ", finePrint=" + finePrint + ")";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so this write order must match the read order in
        // createFromParcel field by field.
        dest.writeInt(this.backgroundResId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeStringList(this.bullets);
        dest.writeString(this.primaryCtaLabel);
        dest.writeString(this.secondaryCtaLabel);
        dest.writeString(this.finePrint);
    }

    public static final class ParcelCreator implements Parcelable.Creator<MarketingConsentModel> {

        @Override
        public final MarketingConsentModel createFromParcel(Parcel in) {
            // Java evaluates these arguments left to right, which lines each read up with the
            // constructor parameter it fills.
            return new MarketingConsentModel(in.readInt(), in.readString(), in.readString(), in.createStringArrayList(),
                    in.readString(), in.readString(), in.readString());
        }

        @Override
        public final MarketingConsentModel[] newArray(int size) {
            return new MarketingConsentModel[size];
        }
    }
}
