/*
 * Maps numeric page layout ids to Android layout resource ids through a fixed table, giving zero
 * for ids it does not list.
 */
package com.evtanix.model;

import com.example.mytest.R;

/**
 * Rows are grouped 1–29, 50–60 and a few larger ids; gaps such as 30–49 have no entry.
 */
public class LayoutIdFactory {
	//[nLayoutId][nLayoutResId]
	private int[][] mIDs = {
			{1,R.layout.page_container}, 
			{2,R.layout.test_b}, 
			{3,R.layout.test_a}, 
			{4,R.layout.test_b1},
			{5,R.layout.page_container},
			{6,R.layout.page_container}, 
			{7,R.layout.page_container},
			{8,R.layout.page_container},
			{9,R.layout.page_container},
			{10,R.layout.page_loan_strategy},
			{11,R.layout.page_container},
			{12,R.layout.page_container},
			{13,R.layout.page_container},
			{14,R.layout.page_container},
			{15,R.layout.page_container},
			{16,R.layout.page_container},
			{17,R.layout.page_container},
			{18,R.layout.page_container},
			{19,R.layout.page_container},
			{20,R.layout.page_container},
			{21,R.layout.page_container},
			{22,R.layout.page_container},
			{23,R.layout.page_container},
			{24,R.layout.page_container},
			{25,R.layout.page_add_car},
			{26,R.layout.page_choose_carbrand},
			{27,R.layout.page_choose_carmodel},
			{28,R.layout.page_container},
			{29,R.layout.page_container},
			
			{50,R.layout.page_container},
			{51,R.layout.page_container},
			{52,R.layout.page_container},
			{53,R.layout.page_container},
			{54,R.layout.page_container},
			{55,R.layout.page_container},
			{56,R.layout.page_container},
			{57,R.layout.page_container},
			{58,R.layout.page_container},
			{59,R.layout.page_container},
			{60,R.layout.page_container},
			
			{100,R.layout.page_container},
			{200,R.layout.page_container},
			{201,R.layout.page_container},
			{202,R.layout.page_container},
			{300,R.layout.page_container},
			{301,R.layout.page_container},
			{302,R.layout.page_container},
			{303,R.layout.page_container},
			{304,R.layout.page_container},
			{305,R.layout.page_container},
			{666,R.layout.a_test_lua},
		};
	
	/**
	 * Linear scan returning the first matching row's resource id; an unlisted id such as 30
	 * returns 0, which Android treats as no resource. Many ids share the container layout, so the
	 * mapping cannot be inverted.
	 */
	public int FindLayoutResId(int nLayoutId){
		int nLayoutResId = 0;
		for(int i=0;i<mIDs.length;i++){
			if(nLayoutId==mIDs[i][0]){
				nLayoutResId = mIDs[i][1];
				break;
			}
		}
		return nLayoutResId;
	}
}
