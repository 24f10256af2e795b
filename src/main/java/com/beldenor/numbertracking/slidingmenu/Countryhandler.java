/*
 * SAX callbacks that turn country entries in an XML document into Cdata objects held in a static
 * list. startElement raises the flag for the element just opened, characters copies text into that
 * element's field, and endElement clears the flag. Closing eachcountry appends a Cdata built from
 * the four current fields.
 */
package com.beldenor.numbertracking.slidingmenu;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class Countryhandler extends DefaultHandler {
	
	private boolean in_codes=false;
	private boolean in_eachcountry=false;
	private boolean in_country=false;
	private boolean in_isocode=false;
	private boolean in_ccode=false;
	private boolean in_cimage=false;
	
	public String countryy;
	public String isocodee;
	public String ccodee ;
	public String cimagee ;
	
	/**
	 * Static, so every handler instance and every parse append to this same list.
	 */
	public static  List<Cdata> cDetails=new ArrayList<Cdata>();
	
	public static List<Cdata> getcDetails() 
	{
		return cDetails;
	}
	
	/**
	 * Each call replaces the stored value, and text outside the four tracked elements is ignored.
	 */
	public  void characters(char ch[], int start, int length)
	{
		if(in_country)
		{
			countryy=new String(ch, start, length);
		}
		else if(in_isocode)
		{
			isocodee=new String(ch, start, length);
		}
		else if(in_ccode)
		{
			ccodee=new String(ch, start, length);
		}
		else if(in_cimage)
		{
			cimagee=new String(ch, start, length);
		}
	}
	
	public void endElement(String uri, String localName, String qName) 
	{
		if (localName.equals("codes")) 
		{
          	in_codes=false;
          }
		else if(localName.equals("eachcountry")){
			// Fields are not reset between entries, so an entry missing an element reuses the
			// previous entry's value.
			cDetails.add(new Cdata(countryy,isocodee,ccodee,cimagee ));
			in_eachcountry=false;
		}
		else if(localName.equals("country"))
		{
			in_country=false;
		}
		else if(localName.equals("isocode"))
		{
			in_isocode=false;
		}
		else if(localName.equals("ccode"))
		{
			in_ccode=false;
		}
		else if(localName.equals("cimage"))
		{
			in_cimage=false;
		}

	}

	/**
	 * Matching uses localName, which SAX fills only when the parser is namespace-aware.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("codes"))
		{
			in_codes=true;
		} 
		else if(localName.equals("eachcountry"))
		{
			in_eachcountry=true;
		}
		else if(localName.equals("country"))
		{
			in_country=true;
		}
		else if(localName.equals("isocode"))
		{
			in_isocode=true;
		}
		else if(localName.equals("ccode"))
		{
			in_ccode=true;
		}
		else if(localName.equals("cimage"))
		{
			in_cimage=true;
		}
	}
}
