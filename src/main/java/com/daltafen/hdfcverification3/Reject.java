/*
 * Plain holder for one application's number, name and address, all set by the constructor and then
 * read or changed through paired getters and setters; nothing is checked, so any value, including
 * null, is stored as given.
 */
package com.daltafen.hdfcverification3;

public class Reject {

    String applicationNo;
    String applicationName;
    String Address;

    // constructor
    public Reject(String applicationNo, String applicationName, String Address) {
        this.applicationNo = applicationNo;
        this.applicationName = applicationName;
        this.Address = Address;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }


    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }



    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        // The field is the capitalised Address, so the lowercase parameter needs no this
        // qualifier.
        Address = address;
    }
}
