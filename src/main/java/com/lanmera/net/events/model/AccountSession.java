package com.lanmera.net.events.model;

/**
 * Per-account session values. Each field stays null or false until its setter runs, and setters
 * store the argument unchanged.
 */
public class AccountSession
{
    private String name;

    private String nickname;

    private String token;

    private boolean loaded;

    private boolean enabled;

    public String getName()
    {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * <p>Getter method for token.</p>
     *
     * @return a {@link java.lang.String} value.
     */
    public String getToken()
    {
        return token;
    }

    /**
     * <p>Setter method for token.</p>
     *
     * @param aToken a java.lang.String value.
     */
    public void setToken(String aToken)
    {
        // Stores the reference as given. A null is accepted here and is later returned by
        // getToken.
        token = aToken;
    }

    /**
     * <p>Getter method for nickname.</p>
     *
     * @return a {@link java.lang.String} value.
     */
    public String getNickname()
    {
        return nickname;
    }

    /**
     * <p>Setter method for nickname.</p>
     *
     * @param aNickname a java.lang.String value.
     */
    public void setNickname(String aNickname)
    {
        nickname = aNickname;
    }

    /**
     * <p>Setter method for loaded.</p>
     *
     * @param aLoaded a boolean value.
     */
    public void setLoaded(boolean aLoaded)
    {
        loaded = aLoaded;
    }

    /**
     * <p>Setter method for enabled.</p>
     *
     * @param aEnabled a boolean value.
     */
    public void setEnabled(boolean aEnabled)
    {
        enabled = aEnabled;
    }
}
