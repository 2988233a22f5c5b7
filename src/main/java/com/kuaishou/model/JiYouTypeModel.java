/*
 * Holds three string lists, ollGrade, ollModel and brand, and prints them with ArrayList's
 * bracketed toString, or as null.
 */
package com.kuaishou.model;

import java.util.ArrayList;

public class JiYouTypeModel {


	public ArrayList<String> ollGrade;
	
	public ArrayList<String> ollModel;
	
	public ArrayList<String> brand;

	@Override
	public String toString() {
		return "JiYouTypeModel{" + "ollGrade=" + ollGrade + ", ollModel=" + ollModel + ", brand=" + brand + '}';
	}
}
