/*
 * Holds one row of an annual report as twelve boxed monthly values, January through December. The
 * constructor sets them together, and Class_Fields_Pedidos_Anual reads them back when the report
 * asks for a field of the same name. Each value is a Double rather than a double, so any month may
 * be null.
 */
package elmevia;

public class Class_Data_Set_Pedidos_Anual {
        
	/**
	 * The field and getter names double as report field names: Class_Fields_Pedidos_Anual maps the
	 * text "JANEIRO" to getJANEIRO() and so on, so renaming a month here means changing the
	 * matching string there too.
	 */
	private Double JANEIRO;
        private Double FEVEREIRO;
        private Double MARCO;
        private Double ABRIL;
        private Double MAIO;
        private Double JUNHO;
	private Double JULHO;
        private Double AGOSTO;
        private Double SETEMBRO;
        private Double OUTUBRO;
        private Double NOVEMBRO;
        private Double DEZEMBRO;

	/**
	 * Arguments go in calendar order, January first. All twelve share the Double type, so swapping
	 * two of them still compiles and quietly moves a value into the wrong month.
	 */
	public Class_Data_Set_Pedidos_Anual(Double JANEIRO, Double FEVEREIRO, Double MARCO, Double ABRIL, Double MAIO,
        Double JUNHO, Double JULHO, Double AGOSTO, Double SETEMBRO, Double OUTUBRO, Double NOVEMBRO,
        Double DEZEMBRO){
               
                this.JANEIRO = JANEIRO;
                this.FEVEREIRO = FEVEREIRO;
                this.MARCO = MARCO;
                this.ABRIL = ABRIL;
                this.MAIO = MAIO;
                this.JUNHO = JUNHO;
                this.JULHO = JULHO;
                this.AGOSTO = AGOSTO;
                this.SETEMBRO = SETEMBRO;
                this.OUTUBRO = OUTUBRO;
                this.NOVEMBRO = NOVEMBRO;
                this.DEZEMBRO = DEZEMBRO;
                
	}
        
	public Double getJANEIRO() {
		return JANEIRO;
	}

	/**
	 * Each setter replaces one month without touching the others, and passing null clears that
	 * month.
	 */
	public void setJANEIRO(Double info) {
		JANEIRO = info;
	}
        
        public Double getFEVEREIRO() {
		return FEVEREIRO;
	}

	public void setFEVEREIRO(Double info) {
		FEVEREIRO = info;
	}
        
        public Double getMARCO() {
		return MARCO;
	}

	public void setMARCO(Double info) {
		MARCO = info;
	}
        
        public Double getABRIL() {
		return ABRIL;
	}

	public void setABRIL(Double info) {
		ABRIL = info;
	}
        
        public Double getMAIO() {
		return MAIO;
	}

	public void setMAIO(Double info) {
		MAIO = info;
	}
        
        public Double getJUNHO() {
		return JUNHO;
	}

	public void setJUNHO(Double info) {
		JUNHO = info;
	}
        
        public Double getJULHO() {
		return JULHO;
	}

	public void setJULHO(Double info) {
		JULHO = info;
	}
        
        public Double getAGOSTO() {
		return AGOSTO;
	}

	public void setAGOSTO(Double info) {
		AGOSTO = info;
	}
        
        public Double getSETEMBRO() {
		return SETEMBRO;
	}

	public void setSETEMBRO(Double info) {
		SETEMBRO = info;
	}
        
        public Double getOUTUBRO() {
		return OUTUBRO;
	}

	public void setOUTUBRO(Double info) {
		OUTUBRO = info;
	}
        
        public Double getNOVEMBRO() {
		return NOVEMBRO;
	}

	public void setNOVEMBRO(Double info) {
		NOVEMBRO = info;
	}
        
        public Double getDEZEMBRO() {
		return DEZEMBRO;
	}

	public void setDEZEMBRO(Double info) {
		DEZEMBRO = info;
	}        
}
