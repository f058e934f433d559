/*
 * An immutable row of the outcomes chart (a category, an outcome or a single record) that can be
 * passed through a Parcel. sumComp orders such rows by their sum.
 */
package kz.lorrobex.newstuff.graph.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Строка графика расходов: категория (или статья, или запись) с суммой.
 */
public class GraphModel implements Parcelable {
	private int id;
	private String name;
	private double sum;
	private String currencyCode;
	private String realDate;
	private String picture;

	public GraphModel(int id, String name, double sum, String currencyCode, String realDate, String picture) {
		this.id = id;
		this.name = name;
		this.sum = sum;
		this.currencyCode = currencyCode;
		this.realDate = realDate;
		this.picture = picture;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getSum() {
		return sum;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getRealDate() {
		return realDate;
	}

	public String getPicture() {
		return picture;
	}

	// большие суммы первыми
	public static Comparator<GraphModel> sumComp = new Comparator<GraphModel>() {
		@Override
		public int compare(GraphModel a, GraphModel b) {
			// Comparing b to a reverses the order. Double.compare ranks NaN above every number, so
			// a row with a NaN sum sorts first.
			return Double.compare(b.sum, a.sum);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the argument order read in createFromParcel; swapping
		// two of the strings would silently mix up their values.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeDouble(sum);
		dest.writeString(currencyCode);
		dest.writeString(realDate);
		dest.writeString(picture);
	}

	public static final Parcelable.Creator<GraphModel> CREATOR = new Parcelable.Creator<GraphModel>() {
		@Override
		public GraphModel createFromParcel(Parcel in) {
			// Reads the fields in the order they were written: an int, a string, a double, then
			// three strings.
			return new GraphModel(in.readInt(), in.readString(), in.readDouble(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public GraphModel[] newArray(int size) {
			return new GraphModel[size];
		}
	};
}
