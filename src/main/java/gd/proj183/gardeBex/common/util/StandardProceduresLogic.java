/*
 * Holds four process-step methods for the standardized business flow. Each one returns false
 * without reading its StandardProceduresBean, so a caller that branches on the result always takes
 * the false path. Giving a step real behaviour means replacing the constant result in that method.
 */
package gd.proj183.gardeBex.common.util;

import gd.proj183.gardeBex.common.bean.StandardProceduresBean;

/**
 * 业务标准化流程逻辑 
 * 
 */
public class StandardProceduresLogic {
	
	/**
	 * 业务标准化流程处理(内部界面及逻辑跳转控制)
	 * @param standardProcedures
	 * @return
	 */
	public boolean doStandardProcedures(StandardProceduresBean standardProcedures){
		boolean isTurn = false;
		return isTurn;
		
	}
	
	/**
	 * 骑车人-产生订单后计费业务标准化流程处理
	 * @param standardProcedures
	 * @return
	 */
	public boolean orderBilling(StandardProceduresBean standardProcedures){
		boolean isTurn = false;
		return isTurn;
		
	}
	
	/**
	 * 骑车人-产生订单业务标准化流程图
	 * @param standardProcedures
	 * @return
	 */
	public boolean productionOrder(StandardProceduresBean standardProcedures){
		boolean isTurn = false;
		return isTurn;
		
	}
	
	/**
	 * 骑车人-接单业务标准化流程图
	 * @param standardProcedures
	 * @return
	 */
	public boolean businessProcessingList(StandardProceduresBean standardProcedures){
		boolean isTurn = false;
		return isTurn;
		
	}
}
