/*
 * Three-level region tree in which a province holds cities and each city holds areas, with all
 * three levels extending ProvincialCitiesCountiesData.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 省内各城市各地区
 */
public class RegionsData extends ProvincialCitiesCountiesData implements JsonInterface{
	private List<CitiesData> Cities;
	
	

	public List<CitiesData> getCities() {
		return Cities;
	}

	public void setCities(List<CitiesData> cities) {
		Cities = cities;
	}



	/**
	 * CitiesData and AreasData are inner classes, so each instance built in code needs an
	 * enclosing outer instance.
	 */
	public class CitiesData extends ProvincialCitiesCountiesData implements JsonInterface{
		private List<AreasData>Areas;
		
		
		public List<AreasData> getAreas() {
			return Areas;
		}

		public void setAreas(List<AreasData> areas) {
			Areas = areas;
		}


		/**
		 * Declares no members of its own beyond the base class.
		 */
		public class AreasData extends ProvincialCitiesCountiesData implements JsonInterface{
			
		}
	}
	
	
}
