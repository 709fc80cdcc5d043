/*
 * Holds an address, a name and a date-time string set once at construction, in package-visible
 * fields.
 */
package com.prinorex.util;

public class SendEmailTemplate {

    String address;

    String name;

    String datetime;

    public SendEmailTemplate(String address, String name, String datetime) {
        this.address = address;
        this.name = name;
        this.datetime = datetime;
    }
}
