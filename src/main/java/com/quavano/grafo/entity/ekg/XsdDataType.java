package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.exception.InvalidMappingException;

/**
 * XML Schema data type of an attribute's value
 */
@CompareObjects(properties = {"id","title"})
public class XsdDataType 
{
	public static final XsdDataType STRING = new XsdDataType(0, "string");
	public static final XsdDataType BOOLEAN = new XsdDataType(1, "boolean");
	public static final XsdDataType DECIMAL = new XsdDataType(2, "decimal");
	public static final XsdDataType INTEGER = new XsdDataType(3, "integer");
	public static final XsdDataType FLOAT = new XsdDataType(4, "float");
	public static final XsdDataType DOUBLE = new XsdDataType(5, "double");
	public static final XsdDataType DATE = new XsdDataType(6, "date");
	public static final XsdDataType TIME = new XsdDataType(7, "time");
	public static final XsdDataType DATE_TIME = new XsdDataType(8, "dateTime");
	public static final XsdDataType ANY_URI = new XsdDataType(9, "anyURI");
	
	// resolve searches only these constants.
	private static final XsdDataType[] values = { STRING, BOOLEAN, DECIMAL, INTEGER, FLOAT, DOUBLE, DATE, TIME,
			DATE_TIME, ANY_URI };
	private int id;
	private String title;
	
	public XsdDataType() 
	{
		//For reflection usage
	}
	
	public XsdDataType(int id, String title) 
	{
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	protected void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	protected void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @param t
	 * @return t corresponding valid value of type XsdDataType 
	 * @throws InvalidMappingException if t doesn't map to a valid value
	 */
	static XsdDataType resolve(XsdDataType t) 
	{
		if (t != null)
		{
			for (XsdDataType dataType : XsdDataType.values)
			{
				// Matching uses the id alone and ignores the title.
				if (t.id == dataType.id)
				{
					return dataType;
				}
			}
			throw new InvalidMappingException("Xsd Data Type value id=" + t.id + ", title=" + t.title
					+ " cannot be translated to any of the valid values");
		}		
		
		//null-safe
		return null;
	}

	@Override
	public String toString() {
		return "XsdDataType [id=" + id + ", title=" + title + "]";
	}
	
}
