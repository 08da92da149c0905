/*
 * Holder for the engine and lock status codes as plain ints. Both start at 0, and the code here
 * gives no meaning to any particular value.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class ContorlData {
    private int engineStatus;
    private int lockStatus;

    public int getEngineStatus() {
        return engineStatus;
    }

    public void setEngineStatus(int engineStatus) {
        this.engineStatus = engineStatus;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }
}
