package com.quavano.grafo.compare.clazz;

import com.quavano.grafo.compare.CompareException;
import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.compare.CompareTuple;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * <p>Supports comparison of collections. The collections can contain either Primitive data types or can contain Collections itself</p>
 * 
 *
 */
class ClassComparator_CollectionImpl extends AbstractClassComparator<Collection> {

  
  ClassComparator_CollectionImpl(Collection obj1, Collection obj2) {
    super(obj1, obj2);
  }
  
  /**
   * <p>compares the object</p>
   */
  @Override
  public void compareObjects(Map<String, CompareTuple> cMap, Stack<String> context) throws CompareException {
    
    boolean isCompareFieldFetched = false;
    String uniqueProp = null;
    
    if(this.obj1 == null && this.obj2 == null) {
      return;
    }
    
    // Exactly one side is null, so the difference is recorded against the whole collection.
    if(this.obj1 == null && this.obj2 != null || this.obj2 == null && this.obj1 != null) {
      cMap.put(getContextStr(context), new CompareTuple(obj1, obj2));
      return;
    }
    
    /**
     * No need to compare the values of elements in collection if the size of both the collection is different
     */
    if(this.obj1.size() != this.obj2.size()) {
      cMap.put(getContextStr(context), new CompareTuple(obj1, obj2));
      return;
    }
    
    // Sizes are equal at this point, so checking one size would be enough.
    if(this.obj1.size() == 0 && this.obj2.size() == 0) {
      return;
    }
    
    // The element type is taken from the first element of each collection, which must therefore be
    // non-null.
    Class<?> obj1Class = this.obj1.iterator().next().getClass();
    Class<?> obj2Class = this.obj2.iterator().next().getClass();
    
    /**
     * If collection has Array, the type should be extracted from the Array Component type.
     */
    if(obj1.iterator().next().getClass().isArray())
      obj1Class = obj1.iterator().next().getClass().getComponentType();
    
    if(obj2.iterator().next().getClass().isArray())
      obj2Class = obj2.iterator().next().getClass().getComponentType();
    
    /**
     * If collection has elements of different type
     */
    if(obj1Class != obj2Class) {
      cMap.put(getContextStr(context), new CompareTuple(obj1, obj2));
      return;
    }    
    
    // Scalar elements are compared with the collection's own equals, so whether order matters
    // depends on the collection type. Arrays are compared by content, in order.
    if(isPrimitiveOrWrapper(obj1Class)) {
      boolean matched = obj1.iterator().next().getClass().isArray()
          ? Arrays.deepEquals(this.obj1.toArray(), this.obj2.toArray()) : this.obj1.equals(this.obj2);
      if(!matched) {
        /*
         * Collection of primitives or wrapper objects have same elements in same order.
         */
        cMap.put(getContextStr(context), new CompareTuple(obj1, obj2));
      }
      return;
    }
    // the unique property is read once from the annotation of the first element
    
    for(Object element: obj1) {
      
      // The unique property comes only from the first element's annotation and is applied to every
      // element. Without exactly one annotation it stays null, and elements are matched by equals.
      if(!isCompareFieldFetched) {
        CompareObjects[] compareFields =  element.getClass().getAnnotationsByType(CompareObjects.class);
        if(compareFields.length == 1)
          uniqueProp = compareFields[0].uniqueProperty();
        
        isCompareFieldFetched = true;
      }
      
      // Only elements of obj1 are iterated. Extra elements in obj2 are caught only by the size
      // check above.
      Object matchedValue = getMatchingValue(element, obj2, uniqueProp);
      if(matchedValue!=null) {
        
        // A matched element of another class ends the comparison with the whole collections
        // recorded as one difference.
        if(!element.getClass().equals(matchedValue.getClass())) {
          cMap.put(getContextStr(context), new CompareTuple(obj1, obj2));
          return;
        }
        
        Object uniqueIdentifier = getUniqueIdentifier(matchedValue);
        String contextStr = element.getClass().getSimpleName();
        
        if(uniqueIdentifier != null)
          contextStr += "<id:" + uniqueIdentifier + ">";
        
        // The pushed name extends the path for nested differences. It must be popped after the
        // nested comparison so later siblings see the right context.
        context.push(contextStr);
        
        AbstractClassComparator comp = null;
        
        if(Collection.class.isAssignableFrom(element.getClass()) && Collection.class.isAssignableFrom(matchedValue.getClass()))
          comp = new ClassComparator_CollectionImpl((Collection)element, (Collection)matchedValue);
        else
          comp = new ClassComparator_ObjectImpl(element, matchedValue);
        
        comp.compareObjects(cMap, context);
        
        context.pop();
      }
      else {
        // no element in obj2 matches the obj1
        
        Object uniqueIdentifier = getUniqueIdentifier(element);
        String contextStr = element.getClass().getSimpleName();
        
        if(uniqueIdentifier != null)
          contextStr += "<actual-id:" + uniqueIdentifier + ">";
        
        context.push(contextStr);
        // An unmatched element is recorded with a null second value under its own path.
        cMap.put(getContextStr(context), new CompareTuple(element, null));
        context.pop();
      }
    }
  }

  
  private Object getUniqueIdentifier(Object obj) throws CompareException {
    try {
      CompareObjects[] compareFields =  obj.getClass().getAnnotationsByType(CompareObjects.class);
      // Without exactly one annotation the identifier is unknown, and the context shows only the
      // class name.
      if(compareFields.length != 1) {
        return null;
      }
      String uniqueIdentifier = compareFields[0].uniqueIdentifier();
      if(uniqueIdentifier == null)
        return null;
      
      return PropertyUtils.getProperty(obj, uniqueIdentifier);
    }catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
      throw new CompareException(e);
    }
  }

  static Object getMatchingValue(Object obj1, Collection<?> col2, String uniqueProp) throws CompareException {
    try {
      
      // A null property value on obj1 matches nothing. Otherwise the first element of col2 with an
      // equal value is returned. Without a unique property the elements themselves are compared.
      Object valInObj1 = uniqueProp == null ? obj1 : PropertyUtils.getProperty(obj1, uniqueProp);
      
      if(valInObj1!=null) {
        for(Object element: col2) {
          Object valInObj2 = uniqueProp == null ? element : PropertyUtils.getProperty(element, uniqueProp);
          if(valInObj1.equals(valInObj2)) {
            return element;
          }
        }
      }
      return null;
    }catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
      throw new CompareException(e);
    }
    
  }
}
