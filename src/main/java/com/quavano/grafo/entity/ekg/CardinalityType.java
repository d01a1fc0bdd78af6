package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.exception.InvalidMappingException;

/**
 * CardinalityType of an attribute or relationship 
 */
@CompareObjects(properties = {"id","title"})
public class CardinalityType 
{
	public static final CardinalityType MIN = new CardinalityType(0, "min");
	public static final CardinalityType MAX = new CardinalityType(1, "max");
	public static final CardinalityType EXACT = new CardinalityType(2, "exact");
	
	// resolve searches only these three constants.
	private static final CardinalityType[] values = { MIN, MAX, EXACT };
	private int id;
	private String title;
	
	public CardinalityType() 
	{
		//For reflection usage
	}
	
	public CardinalityType(int id, String title) 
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
	 * @return t corresponding valid value of type CardinalityType 
	 * @throws InvalidMappingException if t doesn't map to a valid value
	 */
	static CardinalityType resolve(CardinalityType t) 
	{
		if (t != null)
		{
			for (CardinalityType cardType : CardinalityType.values)
			{
				// Matching uses the id alone and ignores the title. For example, {id=1, title="x"}
				// resolves to MAX.
				if (t.id == cardType.id)
				{
					return cardType;
				}
			}
			// An id outside 0 to 2 cannot be mapped and throws.
			throw new InvalidMappingException("Cardinality Type value id=" +t.id + ", title=" + t.title
					+ " cannot be translated to any of the valid values");
		}		
		
		//null-safe
		return null;
	}

	@Override
	public String toString() {
		return "CardinalityType [id=" + id + ", title=" + title + "]";
	}
	
}
