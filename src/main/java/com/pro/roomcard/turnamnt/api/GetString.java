/*
 * Holds room and game settings, a user id and a country as mutable public static fields. Every
 * string starts empty and uid starts at zero, so any class in the process can set and read them
 * until the process ends.
 */
package com.pro.roomcard.turnamnt.api;

public class GetString {
    public static String hp="";
    public static String ep="";
    public static String selectmap="";
    public static String teammode="";
    public static String gamemode="";
    public static String timer="";
    public static int uid=0;

    public static String prst_mode="";
    public static String characterskill="";
    public static String jumphigh="";
    public static String movementspeed="";
    public static String falldamage="";
    public static String limitedammo="";

    public static String country="";
}
