package com.quavano.grafo.compare.clazz;

import com.quavano.grafo.compare.CompareException;
import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.compare.CompareTuple;
import com.quavano.grafo.compare.attrib.AbstractAttributeComparator;
import com.quavano.grafo.compare.attrib.AttribType;

import java.util.Map;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main Module which compares all properties of two objects
 * 
 *
 * @param <T>
 */
class ClassComparator_ObjectImpl<T> extends AbstractClassComparator<T> {
  
  
  private static final Logger log = LoggerFactory.getLogger(ClassComparator_ObjectImpl.class);
  
  
  ClassComparator_ObjectImpl(T obj1, T obj2) {
    super(obj1, obj2);
  }

  /**
   * Compares objects which includes scalar variables and collection variables as java beans properties
   */
  @Override
  public void compareObjects(Map<String, CompareTuple> cMap, Stack<String> context) throws CompareException {
    
    /*
     * no need to compare if both the objects are null
     */
    if(this.obj1 == null && this.obj2 == null) {
      return;
    }
    
    /*
     * if either obj1 or obj2 is null, but not both, then its differnce
     */
    if(this.obj1 == null && this.obj2 != null || this.obj2 == null && this.obj1 != null) {
      cMap.put(getContextStr(context), new CompareTuple(obj1, obj2));
      return;
    }
    
    // objects of different classes are recorded as a difference
    if(!obj1.getClass().equals(obj2.getClass())) {
      cMap.put(getContextStr(context), new CompareTuple(obj1, obj2));
      return;
    }
    
    // Get properties and fields of object1 that needs to be compared
    CompareObjects[] compareObjects = obj1.getClass().getAnnotationsByType(CompareObjects.class);
    
    // Exactly one annotation enables per-attribute comparison. In that case, bean properties are
    // compared first and then fields, each adding its own entries to cMap.
    if(compareObjects.length == 1) {
      String[] propsToCompare = compareObjects[0].properties();
      String[] fieldsToCompare = compareObjects[0].fields();
      
      
      for(String prop: propsToCompare) {
        AbstractAttributeComparator comparator = AbstractAttributeComparator.getAttribComparator(AttribType.JAVABEAN_PROPERTY, obj1, obj2, prop);
        comparator.compare(cMap, context);
      }
      
      for(String field: fieldsToCompare) {
        AbstractAttributeComparator comparator = AbstractAttributeComparator.getAttribComparator(AttribType.FIELD, obj1, obj2, field);
        comparator.compare(cMap, context);
      }
      
    }else {
      
      // properties not specified, so use the default equals method
      System.out.println("------------------Compare Properties not specified------------");
      
      log.warn("Properties are not specified for comparision. The default equals method of object is used to compare two objects");
      
      // Without the annotation, the whole object is one entry in cMap, keyed by the current
      // context.
      if(!obj1.equals(obj2)) {
        cMap.put(getContextStr(context), new CompareTuple(obj1, obj2));
      }
      
    }
    
  }

}
