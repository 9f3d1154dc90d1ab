/*
 * Turns an XML string into nested maps with dom4j. parserXML reads the document and hands the root
 * to analysisElement, which stores the element's attributes from analysisAttribute and its
 * children from analysisParameters under keys prefixed with the element name; analysisParameters
 * calls analysisElement for each child, so the recursion covers the whole tree. On any read or
 * parse error the caller gets an empty map, never null.
 */
package com.gardeBex.frame.logic.net.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultAttribute;
import org.dom4j.tree.DefaultElement;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * XMl文件解析类定义
 */
public class XMLParser {

	public XMLParser() {
	}
	
	
	/**
	 * 解析XML
	 * 			Map==返回socialSecurityMap
	 * 				socialSecurity 实体
	 * 
	 * 			
	 * 			
	 * 			List<Map<String, Object>>=返回parametersList
	 * 				Map<String, Object>=实体 
	 * 					socialSecurity_parametersMap
	 * @param xml
	 * 			如下格式xml
	 * 				<socialSecurity>
	 * 				<c_social_insurance>1</c_social_insurance> 
	 * 				<c_medical_insurance>1</c_medical_insurance> 
	 * 				<c_provident_fund>0</c_provident_fund> 
	 * 				<c_housing_congregation>0</c_housing_congregation>
	 * 				</socialSecurity>
	 * @return
	 */
	public Map<String, Object> parserXML(String xml) {
		Map<String, Object> listMap = new  HashMap<String, Object>();
		try {
			String xmlText=xml;			
			SAXReader reader = new SAXReader();
			// 不加载外部实体和DTD
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document  doc =  reader.read(new StringReader(xmlText)); 
	        Element rootElt = doc.getRootElement(); // 获取根节点
	        
	        listMap = analysisElement(rootElt);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listMap;
	}
	

	/**
	 * 解析element对象
	 * @param element 传递进来的element
	 * @return 把element解析成map对象返回
	 */
	private Map<String, Object> analysisElement (Element element) {
		// Keys are "<name>_attributeMap" and "<name>_parametersMap", each present only when
		// non-empty, so an element with neither yields an empty map. Example: the socialSecurity
		// sample gives {socialSecurity_parametersMap=[{c_social_insurance=1,
		// c_medical_insurance=1, c_provident_fund=0, c_housing_congregation=0}]}.
		Map<String, Object> map = new HashMap<String, Object>();
		String elementName = element.getName();
		Map<String, String> attributeMap = analysisAttribute (element);
		if (null != attributeMap && attributeMap.size() >0) {
			map.put(elementName+"_attributeMap", attributeMap);
		}
		List<Map<String, Object>> parametersMap = analysisParameters (element);
		if (null != parametersMap && parametersMap.size() >0) {
			map.put(elementName+"_parametersMap", parametersMap);
		}
		return map;
		
	}
	/**
	 * 解析属性
	 * @param element
	 * @return
	 */
	private Map<String, String> analysisAttribute (Element element) {
		//遍历属性  
		Iterator<DefaultAttribute> attributeIterator = (Iterator) element.attributeIterator();
		Map<String, String> attributeMap = new HashMap<String, String>();
		while (attributeIterator.hasNext()) {  
			DefaultAttribute defaultAttribute = attributeIterator.next();
			String attributeName = defaultAttribute.getName();
			String attributeValue = defaultAttribute.getValue();
			// Attributes whose name or value is blank after trimming are left out.
			if (null!=attributeName && attributeName.trim().length() >0
					&& null!=attributeValue && attributeValue.trim().length() >0) {
				attributeMap.put(attributeName, attributeValue);
			}
		}
		return attributeMap;
	}
	
	
	/**
	 * Children with non-blank text go into one shared name-to-text map added last, so a repeated
	 * name keeps only its last text. Children with blank text are added as their own nested map
	 * when they have attributes or children; a child with both text and attributes keeps only its
	 * text. Example: <r><a id="1"/><b>x</b><b>y</b></r> gives [{a_attributeMap={id=1}}, {b=y}].
	 */
	private List<Map<String, Object>> analysisParameters (Element element) {
		Map<String, Object> parametersMap = new HashMap<String, Object>();
		List<Map<String, Object>> parametersList = new ArrayList<Map<String, Object>>();
		//遍历子节点  
		Iterator<DefaultElement> elementIterator = (Iterator) element.elementIterator();
		while (elementIterator.hasNext()) {
			
			DefaultElement defaultElement = elementIterator.next();

			// Recursion runs before the text check, so the whole subtree is analysed even when its
			// result is then dropped.
			Map<String, Object> map = analysisElement (defaultElement);
			
			String defaultElementName = defaultElement.getName();
			String defaultElementText = defaultElement.getText();
			if (null!=defaultElementName && defaultElementName.trim().length() >0
					&& null!=defaultElementText && defaultElementText.trim().length() >0) {
				parametersMap.put(defaultElementName, defaultElementText);
			}
			
			if (null!=map && map.size() >0 && defaultElementText.trim().length()==0) {
				parametersList.add(map);
			}
			
			
		}
		if (null!=parametersMap && parametersMap.size() >0) {
			parametersList.add(parametersMap);
		}
		
		return parametersList;
	}

}
