/*
 * A calculator keypad view: it inflates the calculator layout, wires each listed key to one shared
 * click listener and keeps a running total. Typed characters collect in sm and are echoed to the
 * text field. An operator key folds sm into smNext using the operator that was pending, stores the
 * new operator in trigger, and shows smNext. The o_insumm and cancel buttons hand control back to
 * the hosting Calculate activity and then hide this view; o_insumm passes the field text along.
 * The context must be that activity, because it is cast to Activity and to Calculate.
 */
package kz.lorrobex.transactions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import kz.lorrobex.dialog_activitys.Calculate;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ArithmeticCalculatorView extends FrameLayout {
	EditText sum;
	Button ravno, cancel, bplus, bminus, bpro, bdiv;
	Button digit0Button, digit1Button, digit2Button, digit3Button, digit4Button, digit5Button, digit6Button,
			digit7Button, digit8Button, digit9Button;
	Context mContext;
	/**
	 * smNext is the accumulated result shown after each operator key; sm is the operand being
	 * typed, kept as text.
	 */
	double smNow = 0.0, smNext = 0.0;
	String sm = "";
	int trigger = 0; //trigger = 1 means that plus is used
					 //2 minus
					 //3 pro
					 //4 div
					 //0 is default
	
	public ArithmeticCalculatorView(Context context) {
		super(context);
		init(context);
	}
	public ArithmeticCalculatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ArithmeticCalculatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		// The layout is inflated without a parent and attached through addView at the end of init.
		View view = ((Activity)context).getLayoutInflater()
				.inflate(R.layout.calculate_layout, null, false);
		// Setup Listeners
		int [] ids = new int[] {R.id.cl_but0, R.id.cl_but1, R.id.cl_but2, R.id.cl_but3,
				R.id.cl_but4, R.id.cl_but5, R.id.cl_but6, R.id.cl_but7, R.id.cl_but8, 
				R.id.cl_but9, R.id.cl_butplus, R.id.cl_butmin, R.id.cl_bpro, R.id.cl_butdiv,
				R.id.cl_butdel, R.id.cl_butdot, R.id.cl_butrav};
		sum = (EditText) view.findViewById(R.id.cl_edit);
		ravno = (Button) view.findViewById(R.id.o_insumm);
		cancel = (Button) view.findViewById(R.id.cl_cancel);
		ravno.setText(MainApplication.getInstance().getTitle(206));
		cancel.setText(MainApplication.getInstance().getTitle(12));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Calculate)mContext).showButt();
				ArithmeticCalculatorView.this.setVisibility(View.GONE);
			}
		});
		ravno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Calculate)mContext).newSumm(sum.getText().toString());
				ArithmeticCalculatorView.this.setVisibility(View.GONE);
			}
		});
		
		OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A lone "0" placeholder is dropped before any key except the dot, so pressing 5
				// after deleting everything gives "5" rather than "05", while the dot gives "0.".
				if(sm.equals("0") && v.getId() != R.id.cl_butdot) sm = "";
				switch(v.getId()) {
				case R.id.cl_butdel:
					if(sm.length() > 0)
						sm = sm.substring(0, sm.length() - 1);
					// Deleting the last character leaves "0" instead of an empty string, so the
					// field never goes blank.
					if(sm.length() == 0) sm = "0";
					break;
				case R.id.cl_but1:
					sm += "1";
					break;
				case R.id.cl_but2:
					sm += "2";
					break;
				case R.id.cl_but3:
					sm += "3";
					break;
				case R.id.cl_butplus:
					changeTrigger(1);
					break;
				case R.id.cl_but4:
					sm += "4";
					break;
				case R.id.cl_but5:
					sm += "5";
					break;
				case R.id.cl_but6:
					sm += "6";
					break;
				case R.id.cl_butmin:
					changeTrigger(2);
					break;
				case R.id.cl_but7:
					sm += "7";
					break;
				case R.id.cl_but8:
					sm += "8";
					break;
				case R.id.cl_but9:
					sm += "9";
					break;
				case R.id.cl_bpro:
					changeTrigger(3);
					break;
				case R.id.cl_butdot:
					// A dot is added only after at least one character and only once, so "12.5"
					// cannot become "12.5.", and right after an operator, when sm is empty, a
					// leading dot is refused.
					if(sm.length() > 0 && sm.indexOf(".") < 0) {
						sm += ".";
					}
					break;
				case R.id.cl_but0:
					sm += "0";
					break;
				case R.id.cl_butrav:
					changeTrigger(0);
					break;
				case R.id.cl_butdiv:
					changeTrigger(4);
					break;
				}
				// Operator keys skip this step because changeTrigger has already shown smNext, and
				// echoing sm here would overwrite it with an empty string.
				if(v.getId() != R.id.cl_butplus && v.getId() != R.id.cl_butmin &&
						v.getId() != R.id.cl_bpro && v.getId() != R.id.cl_butdiv && 
						v.getId() != R.id.cl_butrav)
					sum.setText(sm);
			}
		};
		
		for(int i = 0; i < ids.length; i++) {
			View b = view.findViewById(ids[i]);
			b.setOnClickListener(ocl);
		}
		addView(view);
	}

	/**
	 * Applies the pending operator, not the new one. Starting at trigger 0: typing 3 then plus
	 * stores 3; typing 4 then minus adds it to give 7; typing 2 then cl_butrav subtracts to give 5
	 * and resets trigger to 0.
	 */
	private void changeTrigger(int newTrigger) {
		switch(trigger) {
		case 0:
			// When nothing was typed, the previous smNext is kept, so an operator pressed right
			// after a result continues from that result.
			if(sm.length() > 0)
				smNext = MainApplication.getInstance().parseDouble(sm);
			sm = "";
			break;
		case 1:
			smNext += MainApplication.getInstance().parseDouble(sm);
			sm = "";
			break;
		case 2:
			smNext -= MainApplication.getInstance().parseDouble(sm);
			sm = "";
			break;
		case 3:
			smNext *= MainApplication.getInstance().parseDouble(sm);
			sm = "";
			break;
		case 4:
			// In double arithmetic a zero divisor gives Infinity or NaN instead of throwing.
			smNext /= MainApplication.getInstance().parseDouble(sm);
			sm = "";
			break;
		default:
			sm = "";
			break;
		}
		trigger = newTrigger;
		// This uses the string form of a double, so 7 appears as "7.0".
		sum.setText("" + smNext);
	}
}
