package cn.brilelix.statecouncil.tongguan.model;

/**
 * A receiver of a column's messages: a unit (recType 0) or a leader (recType 1).
 */
public class GovernmentUnit {

    private int recType;
    private long recUnitId;
    private String recUserId;
    private String name;

    public int getRecType() {
        return recType;
    }

    public long getRecUnitId() {
        return recUnitId;
    }

    public String getRecUserId() {
        return recUserId;
    }

    /**
     * The spinner shows this.
     */
    @Override
    public String toString() {
        return name;
    }
}
