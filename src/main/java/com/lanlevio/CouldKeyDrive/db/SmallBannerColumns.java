/*
 * Names the small_banner table and its columns, and supplies its create statement: an
 * auto-increment id plus a text json column.
 */
package com.lanlevio.CouldKeyDrive.db;

public class SmallBannerColumns extends CommonColumns {

	 public static final String TABLE_NAME = "small_banner";	     
	    public static final String ID= "id";	          
	    public static final String JSON = "json";
	    public static String CreatTable(){
	    	return SQL_CREATE+"small_banner(id integer auto_increment,json TEXT)";
	    }
}
