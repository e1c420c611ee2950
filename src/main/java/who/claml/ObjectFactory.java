package who.claml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * XmlRegistry marks this as the factory JAXB looks up when a JAXBContext is created for the
 * package who.claml. Each create method tells the context about one type.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: who.claml
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ClaML }
     * 
     */
    public ClaML createClaML() {
        // Each create method returns a new instance with no fields set. List properties of the
        // shown types stay null until their getters are called.
        return new ClaML();
    }

    /**
     * Create an instance of {@link Meta }
     * 
     */
    public Meta createMeta() {
        return new Meta();
    }

    /**
     * Create an instance of {@link Identifier }
     * 
     */
    public Identifier createIdentifier() {
        // Identifier starts with authority and uid both null, so the required uid has to be set
        // before marshalling to match the schema.
        return new Identifier();
    }

    /**
     * Create an instance of {@link Title }
     * 
     */
    public Title createTitle() {
        return new Title();
    }

    /**
     * Create an instance of {@link Authors }
     * 
     */
    public Authors createAuthors() {
        return new Authors();
    }

    /**
     * Create an instance of {@link Author }
     * 
     */
    public Author createAuthor() {
        return new Author();
    }

    /**
     * Create an instance of {@link Variants }
     * 
     */
    public Variants createVariants() {
        return new Variants();
    }

    /**
     * Create an instance of {@link Variant }
     * 
     */
    public Variant createVariant() {
        return new Variant();
    }

    /**
     * Create an instance of {@link ClassKinds }
     * 
     */
    public ClassKinds createClassKinds() {
        return new ClassKinds();
    }

    /**
     * Create an instance of {@link ClassKind }
     * 
     */
    public ClassKind createClassKind() {
        // A new ClassKind has no name, so it cannot serve as an IDREF target until setName is
        // called.
        return new ClassKind();
    }

    /**
     * Create an instance of {@link Display }
     * 
     */
    public Display createDisplay() {
        return new Display();
    }

    /**
     * Create an instance of {@link UsageKinds }
     * 
     */
    public UsageKinds createUsageKinds() {
        return new UsageKinds();
    }

    /**
     * Create an instance of {@link UsageKind }
     * 
     */
    public UsageKind createUsageKind() {
        return new UsageKind();
    }

    /**
     * Create an instance of {@link RubricKinds }
     * 
     */
    public RubricKinds createRubricKinds() {
        return new RubricKinds();
    }

    /**
     * Create an instance of {@link RubricKind }
     * 
     */
    public RubricKind createRubricKind() {
        return new RubricKind();
    }

    /**
     * Create an instance of {@link Modifier }
     * 
     */
    public Modifier createModifier() {
        return new Modifier();
    }

    /**
     * Create an instance of {@link SubClass }
     * 
     */
    public SubClass createSubClass() {
        return new SubClass();
    }

    /**
     * Create an instance of {@link Rubric }
     * 
     */
    public Rubric createRubric() {
        return new Rubric();
    }

    /**
     * Create an instance of {@link Label }
     * 
     */
    public Label createLabel() {
        return new Label();
    }

    /**
     * Create an instance of {@link Reference }
     * 
     */
    public Reference createReference() {
        return new Reference();
    }

    /**
     * Create an instance of {@link Term }
     * 
     */
    public Term createTerm() {
        return new Term();
    }

    /**
     * Create an instance of {@link Para }
     * 
     */
    public Para createPara() {
        return new Para();
    }

    /**
     * Create an instance of {@link Include }
     * 
     */
    public Include createInclude() {
        // A new Include has a null rubric. The schema requires that reference before marshalling.
        return new Include();
    }

    /**
     * Create an instance of {@link IncludeDescendants }
     * 
     */
    public IncludeDescendants createIncludeDescendants() {
        return new IncludeDescendants();
    }

    /**
     * Create an instance of {@link Fragment }
     * 
     */
    public Fragment createFragment() {
        return new Fragment();
    }

    /**
     * Create an instance of {@link List }
     * 
     */
    public List createList() {
        // Returns who.claml.List. Inside this package that name shadows java.util.List, so the
        // other List must be written in full here.
        return new List();
    }

    /**
     * Create an instance of {@link ListItem }
     * 
     */
    public ListItem createListItem() {
        return new ListItem();
    }

    /**
     * Create an instance of {@link Table }
     * 
     */
    public Table createTable() {
        return new Table();
    }

    /**
     * Create an instance of {@link Caption }
     * 
     */
    public Caption createCaption() {
        return new Caption();
    }

    /**
     * Create an instance of {@link THead }
     * 
     */
    public THead createTHead() {
        return new THead();
    }

    /**
     * Create an instance of {@link Row }
     * 
     */
    public Row createRow() {
        return new Row();
    }

    /**
     * Create an instance of {@link Cell }
     * 
     */
    public Cell createCell() {
        return new Cell();
    }

    /**
     * Create an instance of {@link TBody }
     * 
     */
    public TBody createTBody() {
        return new TBody();
    }

    /**
     * Create an instance of {@link TFoot }
     * 
     */
    public TFoot createTFoot() {
        return new TFoot();
    }

    /**
     * Create an instance of {@link History }
     * 
     */
    public History createHistory() {
        // A new History has a null author and date, both of which the schema requires.
        return new History();
    }

    /**
     * Create an instance of {@link ModifierClass }
     * 
     */
    public ModifierClass createModifierClass() {
        return new ModifierClass();
    }

    /**
     * Create an instance of {@link SuperClass }
     * 
     */
    public SuperClass createSuperClass() {
        return new SuperClass();
    }

    /**
     * Create an instance of {@link Class }
     * 
     */
    public Class createClass() {
        // Returns who.claml.Class, which shadows java.lang.Class inside this package. Code in the
        // package must write java.lang.Class in full.
        return new Class();
    }

    /**
     * Create an instance of {@link ModifiedBy }
     * 
     */
    public ModifiedBy createModifiedBy() {
        return new ModifiedBy();
    }

    /**
     * Create an instance of {@link ValidModifierClass }
     * 
     */
    public ValidModifierClass createValidModifierClass() {
        return new ValidModifierClass();
    }

    /**
     * Create an instance of {@link ExcludeModifier }
     * 
     */
    public ExcludeModifier createExcludeModifier() {
        // A new ExcludeModifier has a null code. Its variants list is created on first getVariants
        // call.
        return new ExcludeModifier();
    }

}
