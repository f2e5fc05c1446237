package com.lanmera.net.offer.model;

import com.lanmera.e.lobby.model.OfferNetwork;

/**
 * One offer of the offer wall: an app to install for a reward. Its state moves from new to
 * requested (the install link was opened, the install is pending) to installed (credited).
 */
public class AppItem {

    public static final byte STATE_NEW = 1;
    public static final byte STATE_REQUESTED = 2;
    public static final byte STATE_INSTALLED = 4;

    /** The ad network the offer comes from; server offers are PLAYA. */
    public OfferNetwork network = OfferNetwork.PLAYA;
    /** The ad SDK's object of a RALBETEC offer. */
    public Object nativeObject;

    private int id;
    private int code;
    private String appName;
    private String description;
    private String iconUrl;
    private String installUrl;
    private String packageName;
    private String sponsor;
    private String source;
    private String pointText;
    private int coin;
    private int point;
    private byte state = STATE_NEW;

    /**
     * The offer as the offer service parses it from the list (e.lobby's item): id il, coin cl,
     * code ril, app name nl, icon iml, package idl, install link adll, sponsor spl, state sl.
     */
    public static AppItem of(com.lanmera.e.lobby.model.AppItem item) {
        AppItem offer = new AppItem();
        offer.id = item.getCount2();
        offer.coin = item.getCount();
        offer.code = item.getLevel2();
        offer.appName = item.getTitle();
        offer.iconUrl = item.getContent();
        offer.packageName = item.getTitle2();
        offer.installUrl = item.getSubtitle();
        offer.sponsor = item.getName();
        offer.state = item.getKind();
        return offer;
    }

    public boolean isNew() {
        return state == STATE_NEW;
    }

    public boolean isPending() {
        return state == STATE_REQUESTED;
    }

    public boolean isInstalled() {
        return state == STATE_INSTALLED;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** The app's name, as the offer row shows it (server offers and the ad network's alike). */
    public String getName() {
        return appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPointText(String pointText) {
        this.pointText = pointText;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
