/*
 * Draws a bar chart of monthly figures. Each row of the two-dimensional array holds three amounts,
 * a month number and a second number shown beside the month name. The constructor sets the text
 * size from the screen size and reads the currency code from the database. onDraw scales every
 * amount against the largest one, then draws one block per row (three bars, three formatted
 * amounts and a centred caption) and finally a colour legend.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Draw2D extends View{
	
	int height;
	int width;
	/**
	 * Columns 0, 1 and 4 are amounts, column 2 is a 1-based index into month, and column 3 is
	 * printed in parentheses after the month name.
	 */
	double[][] mass;
	public Draw2D(Context context, int incomingheight, int incomingwidth,double[][] _mass) {
        super(context);
        Log.i("Width",""+incomingheight);
        Log.i("Height",""+incomingwidth);
        this.width=incomingheight;
        this.height=incomingwidth;
        // Small screens get text size 8 and all others 25; text sizes, margins and bar thickness
        // below are derived from it.
        if (height<=320){
        	font=8;
        }
        else font=25;
        this.mass=_mass;
        // db is already built by its field initializer; it is opened only for this single currency
        // lookup.
        db.open();
        cur=db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY);
        db.close();
     }
	/**
	 * One column per language, picked by returnLang, which must therefore return 0, 1 or 2.
	 */
	String month[][] = { 
    		{ "Январь", 		"January" 	, "Қантар"},
 			{ "Февраль"	 , "February", "Ақпан"},
 			{ "Март"			 , "March" , "Наурыз"},
 			{ "Апрель" ,		 "April" , "Кокек"},
 			{ "Май"		 , 	   "May", "Мамыр"},
 			{ "Июнь", 		 "June", "Маусым"},
 			{ "Июль", 		 "July", "Шілде"},
 			{ "Август", 	   "August", "Тамыз"},
 			{ "Сентябрь", "September", "Қыркүйек"},
 			{ "Октябрь"	, "October", "Қазан"},
 			{ "Ноябрь"   	 , "November", "Қараша"},
 			{ "Декабрь"  , "December", "Желтоқсан"} };
    int ftop=0;
    Arrays ar=new Arrays();
    String cur="";
	 @Override 
		protected void onDraw(Canvas canvas) {   
		super.onDraw(canvas); 

        Paint paint = new Paint();	 
        paint.setStyle(Paint.Style.FILL);
    	paint.setAntiAlias(true);
        // n grows to the largest value in columns 0, 1 and 4 of any row, so mass needs at least
        // one row; if all are zero, each division yields NaN, which casts to int as 0, giving
        // empty bars.
        double n=mass[0][0];
        
        double doh;
        double ras;
        double zras;
                for (int i = 0;i < mass.length; i++) {
                	 doh=mass[i][0];
                     ras=mass[i][1];
                     zras=mass[i][4];
        	
            if (n< doh) n=doh;
            if (n< ras) n=ras;   
            if (n<zras) n=zras;   
                } 
                DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
                unusualSymbols.setDecimalSeparator('.');
                unusualSymbols.setGroupingSeparator(' ');
                String strange = "###,###.00";   
                DecimalFormat weirdFormatter = new DecimalFormat(strange, unusualSymbols);
                for (int i = 0;i < mass.length; i++) {
                     // Each amount becomes a truncated whole percentage of n, then a pixel length
                     // of width minus 90 in 100 steps; e.g. n=200, amount 50, width 490 gives 25
                     // percent and a bar ending at 100.
                     ftop=(int) (mass[i][1]/n*100);
                    int otop=(int) (mass[i][0]/n*100);
                    int otop2=(int) (mass[i][4]/n*100);
                   System.out.println("height:"+0);
                    System.out.println("ftop:"+ftop);
                   double heightd=(double)(width-90);
                double ktop=(heightd/100)*otop;
                double ktop2=(heightd/100)*otop2;
                    double ltop=(heightd/100)*ftop;
                    System.out.println("ltop:"+ltop);

                    // Row blocks are 160 pixels apart (40 from y plus 120 from step), and the bars
                    // for columns 0, 4 and 1 sit 40 pixels apart, matching the legend order.
                    drawReec((int)ktop,(i)*40+40, font+15, Color.parseColor("#a3ab24"), canvas,((i)*120),false);
                    drawReec((int)ktop2,(i)*40+80, font+15, Color.parseColor("#eccfb7"), canvas,((i)*120),false);
                  
                    drawReec((int)ltop,(i)*40+120, font+15, Color.parseColor("#f8c12d"), canvas,((i)*120),false);
                    Log.i("add","Incomes");

                    paint = new Paint();
             	    paint.setColor(Color.parseColor("#000000"));           
                    paint.setTextSize(font+5);
                    String mon=month[(int) mass[i][2]-1][MainApplication.getInstance().returnLang()]+" ("+(int) mass[i][3]+")";
                    // h approximates one character's width, so with font 25 a 10-character caption
                    // starts 100 pixels left of the middle.
                    int h=font;
                    if (font!=8) h-=5;
                    int ots=(width/2)-(mon.length()*h/2);
                    Log.i("string length", ""+mon.length());
                    canvas.drawText(mon, ots, (i)*40+30+(i*120), paint);

                    paint.setTextSize(font);
                    String nol="";
                    // The pattern has no required integer digit, so zero formats as .00 and the
                    // prefix makes it 0.00.
                    if (mass[i][0]==0) nol="0";
                    canvas.drawText(nol+String.valueOf(weirdFormatter.format((mass[i][0])))+" "+cur, font+15, (i)*40+font+45+(i*120), paint);
                    paint.setColor(Color.parseColor("#000000"));
                    nol="";
                    if (mass[i][1]==0) nol="0";
                    canvas.drawText(nol+String.valueOf(weirdFormatter.format((mass[i][1])))+" "+cur, font+15, (i)*40+font+125+(i*120), paint);
                    nol="";
                    if (mass[i][4]==0) nol="0";
                canvas.drawText(nol+String.valueOf(weirdFormatter.format((mass[i][4])))+" "+cur, font+15, (i)*40+font+85+(i*120), paint);
                }
                    // On small screens the legend moves 40 pixels left; its lines are one font
                    // size apart.
                    int g=0;
                if (font==8) g=-40;

                paint.setColor(Color.parseColor("#a3ab24"));           
                paint.setTextSize(font+5);
                paint.setShadowLayer(2, 1, 1, Color.parseColor("#000000"));
                canvas.drawText("Доходы", 50+g, height/2+font+25, paint);
                paint.setColor(Color.parseColor("#eccfb7"));           
                paint.setTextSize(font+5);
                paint.setShadowLayer(2, 1, 1, Color.parseColor("#000000"));
                canvas.drawText("Запланированные Расходы", 50+g, height/2+font+25+font, paint);
                paint.setColor(Color.parseColor("#f8c12d"));
                paint.setShadowLayer(2, 1, 1, Color.parseColor("#000000"));
                paint.setTextSize(font+5);
                canvas.drawText("Фактические Расходы", 50+g, height/2+font+25+font*2, paint);
		
}
	    /**
	     * Fills from the left margin font+5 to x, itemHeight tall from y+step; alpha true draws at
	     * opacity 200 of 255.
	     */
	    public void drawReec(int x, int y, int itemHeight, int color,Canvas canvas,int step,boolean alpha){
	    	int top=y+step;
	    	int bottom=y+itemHeight+step;
	    	int left=font+5;
	    	int right=x;
	    	Paint prev = new Paint();
	        prev.setColor(color);
	        if(alpha) prev.setAlpha(200);
	        canvas.drawRect(left, top, right, bottom, prev);
	    }    
	    
	    int font=0;
	    int otstup=0;
	    private DBAdapter db=new DBAdapter(MainApplication.getInstance().getContext());

     public String getTM(String s_){
    	 String[] sk={" т"," k"," м"};
    	 String summa;
			// E.g. 2500000 gives 2 M and 1500 gives 1 plus the language suffix; non-numeric input
			// throws NumberFormatException.
			if (Math.round(Double.parseDouble(s_))>=1000000){ summa=String.valueOf((int)Double.parseDouble(s_)/1000000)+" M";}
			else {
				if (Math.round(Double.parseDouble(s_))>=1000){ summa=String.valueOf((int)Double.parseDouble(s_)/1000)+""+sk[MainApplication.getInstance().returnLang()];}
				else {
					summa=String.valueOf(Math.round(Double.parseDouble(s_)));
				}
				
			}	 
		return summa;	
     }
    }
