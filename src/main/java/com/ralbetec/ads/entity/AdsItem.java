/*
 * Holds one ad as a mutable bean that a parser fills through the setters and that travels between
 * components as a Parcelable. The Parcel constructor reads the eighteen fields in exactly the
 * order writeToParcel writes them, and CREATOR rebuilds items from that stream. Several getters
 * return a field under another name, and adsType, sessionId, point and currency have setters but
 * no getters.
 */
package com.ralbetec.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad of the ad server's list, as parsed by AdsRequester; handed to AdActivity in its intent.
 * The getters name what each field is to the screens: the click URL, the package (identify), the
 * store id (version), official (enabled: the store page opens), the name (title), the schema URL
 * (source, part of the session id).
 */
public class AdsItem implements Parcelable {
    private String action;
    /**
     * adsType and adType are separate fields, each with its own setter; only adType has a getter.
     */
    private String adsType;
    private String click;
    private String description;
    private int id;
    private String sessionId;
    private int point;
    private int rate;
    private String currency;
    private String identify;
    private boolean official;
    private String storeId;
    private String icon;
    private String image;
    private String adType;
    private String name;
    private String schemaUrl;
    private String type;

    /**
     * Used by the parser, which fills the fields with setters; any field left unset stays null for
     * strings, 0 for numbers and false for official.
     */
    public AdsItem() {
    }

    /**
     * Must read the fields in the same order and types as writeToParcel writes them. A new field
     * has to go at the same place in both methods, or every later field is read from the wrong
     * position.
     */
    AdsItem(Parcel in) {
        action = in.readString();
        adsType = in.readString();
        click = in.readString();
        description = in.readString();
        id = in.readInt();
        sessionId = in.readString();
        point = in.readInt();
        rate = in.readInt();
        currency = in.readString();
        identify = in.readString();
        // writeToParcel writes 1 or 0 here; any non-zero value reads back as true.
        official = in.readInt() != 0;
        storeId = in.readString();
        icon = in.readString();
        image = in.readString();
        adType = in.readString();
        name = in.readString();
        schemaUrl = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(action);
        out.writeString(adsType);
        out.writeString(click);
        out.writeString(description);
        out.writeInt(id);
        out.writeString(sessionId);
        out.writeInt(point);
        out.writeInt(rate);
        out.writeString(currency);
        out.writeString(identify);
        // The boolean goes as an int, 1 for true and 0 for false, which matches the read in the
        // Parcel constructor.
        out.writeInt(official ? 1 : 0);
        out.writeString(storeId);
        out.writeString(icon);
        out.writeString(image);
        out.writeString(adType);
        out.writeString(name);
        out.writeString(schemaUrl);
        out.writeString(type);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Android's Parcelable lookup uses this public static field to rebuild items, for example from
     * an Intent extra.
     */
    public static final Creator<AdsItem> CREATOR = new Creator<AdsItem>() {
        @Override
        public AdsItem createFromParcel(Parcel in) {
            return new AdsItem(in);
        }

        @Override
        public AdsItem[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new AdsItem[size];
        }
    };

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionText() {
        return action;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getClickUrl() {
        return click;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRating() {
        return rate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * Returns identify, the value set by setIdentify.
     */
    public String getPackageName() {
        return identify;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public boolean isEnabled() {
        return official;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns storeId, the value set by setStoreId.
     */
    public String getVersion() {
        return storeId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return image;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    /**
     * Returns schemaUrl, the value set by setSchemaUrl.
     */
    public String getSourceUrl() {
        return schemaUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns type, the value set by setType.
     */
    public String getCategory() {
        return type;
    }
}
