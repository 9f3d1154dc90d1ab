package gd.proj183.gardeBex.fun.recharge;

import java.util.List;
import java.util.Map;

/**
 * class description:充值接口中操作方法
 *
 */
public interface IRecharge {

	/**
	 *  queryMoney()方法回调，用来获取充值面额的信息
	 * @param moneyList 面额列表 
	 */
	public void getCarrieroperatorInfo(List<Map<String, Object>> moneyList);
	
}
