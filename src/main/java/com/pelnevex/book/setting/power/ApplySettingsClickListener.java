/*
 * Handles the OK button of the power settings dialog. It reads the four spinner positions and the
 * two slider values. The brightness values are stored at once, but the four modes are stored only
 * when their combination passes the checks below. A rejected combination opens the hint dialog
 * through PowerDialogs.showResultDialog instead.
 */
package com.pelnevex.book.setting.power;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Spinner;

final class ApplySettingsClickListener implements DialogInterface.OnClickListener{
	private final SeekBar barA;
	private final Spinner spinnerA;
	private final Spinner spinnerC;
	private final SeekBar barB;
	private final Spinner spinnerD;
	private final Spinner spinnerB;
	final PowerDialogs owner;
	
	ApplySettingsClickListener(PowerDialogs owner, Spinner spinnerA, Spinner spinnerB, SeekBar barA, Spinner spinnerC, Spinner spinnerD, SeekBar barB) {
		this.owner = owner;
		this.spinnerA = spinnerA;
		this.spinnerB = spinnerB;
		this.barA = barA;
		this.spinnerC = spinnerC;
		this.spinnerD = spinnerD;
		this.barB = barB;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The slots hold positions in this order: charge, battery, default charge, default
		// battery. The local names below give these slots meaning.
		int[] data = new int[4];
    	data[0] = spinnerA.getSelectedItemPosition();	//充电时屏幕的状态：正常，关闭，没有选择
    	data[1] = spinnerB.getSelectedItemPosition();	//消耗电池时屏 幕的状态：正常，关闭，没有选择
    	// The brightness setters run before any check, and apply and save run after the checks. So
    	// both brightness values are kept even when the mode combination is rejected.
    	owner.savePower.setMainBrightness(barA.getProgress());
    	data[2] = spinnerC.getSelectedItemPosition();	//充电时屏幕的状态：正常，关闭，没有选择
    	data[3] = spinnerD.getSelectedItemPosition();	//消耗电池时屏 幕的状态：正常，关闭，没有选择
    	owner.savePower.setDefaultBrightness(barB.getProgress());

    	// The modes are saved in three cases. When battery is greater than charge and default
    	// battery is greater than default charge, they are saved unless default battery is greater
    	// than charge and default charge is less than battery. When battery is greater than charge
    	// otherwise, they are saved only if default charge is at least battery and default battery
    	// is at most charge. When battery is not greater than charge, the branch at the bottom
    	// applies.
    	int on_charge = data[0];
    	int on_battery = data[1];
    	int default_on_charge = data[2];
    	int default_on_battery = data[3];

    	//进行各个参数动作的判断，根据结果进行不同的操作，只有合理的组合才会保存
    	if(on_battery > on_charge){	//电池的值大，
    		if(default_on_battery > default_on_charge){
    			// Example: charge 0, battery 1, default charge 0, default battery 2. Here 2 > 0
    			// and 0 < 1, so the hint dialog is shown. With charge 1, battery 2, default charge
    			// 2, default battery 1, the outer test 1 > 2 fails, so the else-if below saves.
    			if(default_on_battery > on_charge && default_on_charge < on_battery){
    				owner.showResultDialog();
    			}else{
    				owner.savePower.setChargingMode(data[0]);	//指定充电时屏幕保持的状态
    				owner.savePower.setBatteryMode(data[1]);	//指定消耗电池时屏幕保持的状态
    				owner.savePower.setDefaultChargingMode(data[2]);
    				owner.savePower.setDefaultBatteryMode(data[3]);
    				owner.savePower.save();
    			}
    		}else if((default_on_charge >= on_battery) && (default_on_battery <= on_charge)){
    			owner.savePower.setChargingMode(data[0]);
    			owner.savePower.setBatteryMode(data[1]);
    			owner.savePower.setDefaultChargingMode(data[2]);
    			owner.savePower.setDefaultBatteryMode(data[3]);
    			owner.savePower.save();
    		}else{
    			owner.showResultDialog();
    		}
    	}else{
    		// When battery is not greater than charge, all three conditions must hold. For
    		// example, charge 2, battery 1, default charge 1, default battery 2: 1 >= 1, 2 <= 2
    		// and 1 < 2, so the modes are saved.
    		if((default_on_charge >= on_battery) && (default_on_battery <= on_charge) && (default_on_charge < default_on_battery)){
    			owner.savePower.setChargingMode(data[0]);
				owner.savePower.setBatteryMode(data[1]);
				owner.savePower.setDefaultChargingMode(data[2]);
				owner.savePower.setDefaultBatteryMode(data[3]);
				owner.savePower.save();
			}else{
				owner.showResultDialog();
			}
    	}
    	
    	// This runs on every path, including after the hint dialog has been shown.
    	owner.savePower.apply(owner.activity);
    	owner.savePower.save();
	}
	
}
