package com.lanmera.model.info;

/**
 * Mutable holder. Every field keeps its Java default (0 or null) until its setter runs, and the
 * setters store values without checks.
 */
public class AccountInfo
{
    private short level;

    private String name;

    private String email;

    private String avatar;

    private int score;

    private String token;

    /**
     * @return the level
     */
    public short getLevel()
    {
        return level;
    }
    /**
     * @param level the level to set
     */
    public void setLevel(short level)
    {
        this.level = level;
    }
    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }
    /**
     * @return the email
     */
    public String getEmail()
    {
        return email;
    }
    /**
     * @param email the email to set
     */
    public void setEmail(String email)
    {
        this.email = email;
    }
    /**
     * @return the avatar
     */
    public String getAvatar()
    {
        return avatar;
    }
    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }
    /**
     * @return the score
     */
    public int getScore()
    {
        return score;
    }
    /**
     * @param score the score to set
     */
    public void setScore(int score)
    {
        this.score = score;
    }
    /**
     * @return the token
     */
    public String getToken()
    {
        return token;
    }
    /**
     * @param token the token to set
     */
    public void setToken(String token)
    {
        this.token = token;
    }

}
