/*
 * Holds SQL text fragments shared by table-definition classes: a create-if-absent prefix and
 * column type suffixes, either comma-terminated or final.
 */
package com.lanlevio.CouldKeyDrive.db;

public abstract class CommonColumns {

	protected static final String INTEGER= " integer,";
	
	protected static final String INTEGER_INCREMENT = " integer auto_increment,";
	
	protected static final String TEXT = " TEXT,";
	
	
	protected static final String TEXT_END = " TEXT";
	
	protected static final String INTEGER_END= " integer";
	
	protected static final String SQL_CREATE = "create table if not exists ";
}
