/*
 * Holds one alarm: the user it concerns, a priority, an alarm type code, a phone number, an ACC
 * status flag and a fix time string. It exposes these as public fields and also through matching
 * getters and setters.
 */
package cw.cex.ui.alarmManage;

public class AlarmData
{
	 public  String  username  ;
	 /**
	  * AlarmInfoManage compares this value, and an alarm with a larger value than the current one
	  * preempts it.
	  */
	 public  int     priority   ;
	 /**
	  * AlarmInfoManage acts only on codes 2 and 110 when choosing the sound and the info record.
	  */
	 public  byte    alarmType  ;
	 public  String  phone      ;
	 /**
	  * For type 2, decides whether the info record is filed under this alarm's username or under
	  * getCurrentCexNumber().
	  */
	 public  boolean accStatus  ;
	 /**
	  * Used as the time of type 2 info records; type 110 records use the current time instead.
	  */
	 public  String fixTime    ;
	 
	 public AlarmData()
	 {
		 
	 }
	 
	 public AlarmData(String  username,  int priority, byte  alarmType,String  phone,boolean accStatus,String fixTime) 
	 {
		this.username  =  username  ;
	    this.priority  =  priority  ;
	    this.alarmType =  alarmType ;
	    this.phone     =  phone     ;
	    this.accStatus =  accStatus ;
	    this.fixTime   =  fixTime   ;
	 } 
	 
	 public  String  getUsername(){
			return  username  ;
	 }
	 public void  setUsername(String  username){
			this.username  =   username ;
	 }
		
	 public  int  getPriority(){
			return  priority  ;
	 }
	 public void  setPriority(int  priority){
			this.priority  = priority  ;
	 }
		
	 public  byte  getAlarmType(){
			return  alarmType  ;
	 }
	 public void  setAlarmType(byte  alarmType){
			this.alarmType  =   alarmType ;
	 }
		
	 public  String getPhone(){
			return  phone  ;
	 }
	 public void  setPhone(String  phone){
			this.phone  =   phone;
	 }
		
	 public  boolean getAccStatus(){
			return  accStatus ;
	 }
	 public void  setAccStatus(boolean  accStatus){
			this.accStatus  = accStatus ;
	 }
	 
	 public  String  getFixTime(){
			return  fixTime  ;
	 }
	 public void  setFixTime(String fixTime){
			this.fixTime  =   fixTime;
	 }
}
