/*
 * Names the small_list table and its columns, and supplies its create statement: an auto-increment
 * id plus a text json column.
 */
package com.lanlevio.CouldKeyDrive.db;

public class SmallListColumns extends CommonColumns {

    public static final String TABLE_NAME = "small_list";	     
    public static final String ID= "id";	          
    public static final String JSON = "json";
    public static String CreatTable(){
    	return SQL_CREATE+"small_list(id integer auto_increment,json TEXT)";
    }

}
