/*
 * Task row model. Its status code chooses a display label and a status drawable, and isSkip flags
 * in-progress tasks whose ids fall in two fixed ranges.
 */
package com.alsania.domain;

import com.alsania.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskInfo implements Serializable{

	/**
	 * Holds task ids 7 through 12; WOMAN_TYPE below holds 507 through 512, since the upper bounds
	 * are exclusive.
	 */
	private static final ArrayList<Integer> MAN_TYPE =new ArrayList<>();
	static {
		for (int i = 7; i <13; i++) {
			MAN_TYPE.add(i);
		}
	}
	private static final ArrayList<Integer> WOMAN_TYPE =new ArrayList<>();
	 static {
		for (int i = 507; i < 513; i++) {
			WOMAN_TYPE.add(i);
		}
	}

	public TaskInfo(){}
	public TaskInfo(int task_id,String iconUrl,String title,String award,String desc,int status,String help,String task_type){
		this.task_id=task_id;
		this.iconUrl=iconUrl;
		this.title=title;
		this.award=award;
		this.desc=desc;
		this.status=status;
		this.help=help;
		this.task_type=task_type;
	}
	public int task_id;
	public String iconUrl;
	public String title;
	public String award;
	public String desc;
	public int status;
	public String help;
	public String task_type;
	public boolean isClick;
	public String getStatus(){
 		// Status 0, 1 and 10 each have their own label, and any other value shows the default
 		// label; getDrawable instead groups 10 with the rest.
 		switch (status){
			case 0:
				return "领取奖励";
			case 1:
				return "进行中";
			case 10:
				return "已领取";
			default:
				return "可领取";
		}
	}
	public int getDrawable(){
		switch (status){
			case 0:
				return R.drawable.status_nomal;
			case 1:
				return R.drawable.status_running;
			default:
				return R.drawable.status_done;
		}
	}
	public boolean isSkip(){

		return (MAN_TYPE.contains(task_id)||WOMAN_TYPE.contains(task_id))&&status==1;
	}
}
