package com.quavano.grafo.compare.clazz;

import com.quavano.grafo.compare.CompareException;
import com.quavano.grafo.compare.CompareTuple;

import java.util.Collection;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.ClassUtils;

/**
 * <p>The main compare Module which compares multiple properties of different classes as individual fields 
 * or java bean properties</p>
 * 
 *
 * @param <T> Generic Object Data type
 */
public abstract class AbstractClassComparator<T> {
  
  protected T obj1 = null;
  
  protected T obj2 = null;
  
  protected AbstractClassComparator(T obj1, T obj2) {
    this.obj1 = obj1;
    this.obj2 = obj2;
  }

  public abstract void compareObjects(Map<String, CompareTuple> cMap, Stack<String> context) throws CompareException;
  
  /**
   * Only two non-null collections get the collection comparator. Every other pair, including any
   * pair with a null, goes to the object comparator, which records the null mismatch itself.
   */
  public static AbstractClassComparator<?> getClassComparator(Object obj1, Object obj2) {
    
    if(obj1!=null && obj2!=null && Collection.class.isAssignableFrom(obj1.getClass()) && Collection.class.isAssignableFrom(obj2.getClass()))
      return new ClassComparator_CollectionImpl((Collection)obj1, (Collection)obj2);
      
    return new ClassComparator_ObjectImpl(obj1, obj2);
      
      
  }
  
 /**
  * String is counted as a scalar here, so collections of strings are compared with equals rather
  * than element by element.
  */
 public static boolean isPrimitiveOrWrapper(Class<?> propTypeClazz) {
   return ClassUtils.isPrimitiveOrWrapper(propTypeClazz) || (String.class == propTypeClazz);
 }

 /**
  * Utility method for AttributeComparators. Helps to get the context where the comparison has failed as String.
  */
 public static String getContextStr(Stack<String> context) {
   
   // The stack must not be empty, or peek throws. Entries are joined bottom to top, so a stack of
   // A, B, C with C on top gives "A.B.C". Any lower entry equal to the top entry is left out of
   // the path.
   String contextStr = context.peek();
   
   ListIterator<String> ctxIterator = context.listIterator(context.size());
   
   while(ctxIterator.hasPrevious()) {
     String earlierInStack = ctxIterator.previous();
     if(!earlierInStack.equals(context.peek())) {
       contextStr = earlierInStack + "." + contextStr;
     }
   }
   return contextStr;
 }
}
