/*
 * Payload of stat values, type code 3, all set once by the constructor; id has no getter.
 */
package com.lanmera.wire.model;

/**
 * Value object for stat data.
 */
public class StatRecord implements Payload {

    int id;
    String label;
    int level;
    int score;
    /**
     * Boxed, as is limit, so both may be null; unboxing getBonus() or getLimit() into an int when
     * null throws NullPointerException.
     */
    Integer bonus;
    Integer limit;
    float ratio;
    int minValue;
    int maxValue;
    int step;
    int count;

    public StatRecord(int id, String label, int level, int score, Integer bonus,
                      Integer limit, float ratio, int minValue, int maxValue, int step, int count) {
        this.id = id;
        this.label = label;
        this.level = level;
        this.score = score;
        this.bonus = bonus;
        this.limit = limit;
        this.ratio = ratio;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.count = count;
    }

    public String getLabel() { return label; }
    public int getLevel() { return level; }
    public int getScore() { return score; }
    public Integer getBonus() { return bonus; }
    public Integer getLimit() { return limit; }
    public float getRatio() { return ratio; }
    public int getMinValue() { return minValue; }
    public int getMaxValue() { return maxValue; }
    public int getStep() { return step; }
    public int getCount() { return count; }

    @Override
    public byte typeCode() {
        return 3;
    }
}
